/*
 * Stand-in for the app's own backend (service.ArelService: the lower-case endpoints of
 * service/rest/ArelService.java) and for the staff's side of the feedback chat
 * (POST /operator/reply with feedback_key and message) and of the version check
 * (POST /operator/version with version_name announces that version until the next reset).
 */
package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.data;
import static standin.StandInServer.find;
import static standin.StandInServer.now;
import static standin.StandInServer.obj;
import static standin.StandInServer.pick;
import static standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import standin.StandInServer.Reply;

final class Backend {

    private static final String[] NOTIFICATION_FIELDS = {
            "notification_id", "notification_title", "notification_message", "notification_sender", "notification_visible"};

    /** User_UserNo → the tags of its last user/addtags (the "Dersler" list). */
    private static final Map<String, Set<String>> tags = new HashMap<>();
    /** NotificationKey → the User_UserNo of the lecturer it was given to. */
    private static final Map<String, String> notificationKeys = new HashMap<>();
    private static final List<JsonObject> notifications = new ArrayList<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    /** feedback_key → its messages, oldest first. */
    private static final Map<String, JsonArray> threads = new HashMap<>();

    static void reset() {
        tags.clear();
        notificationKeys.clear();
        notifications.clear();
        feedbacks.clear();
        threads.clear();
    }

    static Reply handle(String call, Map<String, String> f) {
        switch (call) {
            //region Users, devices, logs
            case "user/login":
                JsonObject user = find("kullanicilar", "kullaniciID", f.get("User_UserId"));
                String key = null;
                if (user != null && str(user, "rol").equals("2")) {
                    key = UUID.randomUUID().toString();
                    notificationKeys.put(key, f.get("User_UserNo"));
                }
                return Reply.json(obj("success", "1", "User_Device_Id", f.get("User_Device_Id"), "NotificationKey", key))
                        .note(key == null ? null : "NotificationKey=" + key);
            case "user/addtags":
                Set<String> userTags = new HashSet<>();
                if (f.get("User_Tags") != null && !f.get("User_Tags").isEmpty()) {
                    for (JsonElement tag : new JsonParser().parse(f.get("User_Tags")).getAsJsonObject().getAsJsonArray("Dersler")) {
                        userTags.add(tag.getAsString());
                    }
                }
                tags.put(f.get("User_UserNo"), userTags);
                return Reply.json("1");
            case "device/add":
                return Reply.json("1");
            case "device/addTestDevice":
                boolean token = f.get("user_token") != null && !f.get("user_token").isEmpty();
                return Reply.json(obj("info", token, "desciription", token ? "Test cihazı eklendi." : "QR kodunda token yok."));
            case "QrCode/reader":
                JsonObject qr = new JsonParser().parse(f.get("qrCode")).getAsJsonObject();
                return Reply.json(obj("info", true, "desciription", "QR kod okundu: " + str(qr, "Function")
                        + (qr.has("Data") ? " " + str(qr, "Data") : "")));
            case "ErrorHandler/add":
                return Reply.json(obj("info", true, "desciription", "Hata kaydı alındı."));
            case "actions/add":
            case "notification/log":
                return Reply.json(obj("info", true, "desciription", "Kaydedildi."));
            case "version/get":
                JsonObject version = data.getAsJsonObject("surum");
                boolean current = str(version, "version_name").equals(f.get("version"));
                return Reply.json(pick(obj("Info", true, "Description", current ? "Uygulamanız güncel." : "Yeni sürüm yayınlandı."),
                        version, "version_name", "version_os", "version_url", "version_info", "version_date"));
            //endregion

            //region Notifications
            case "notification/send":
                String sender = notificationKeys.get(f.get("NotificationKey"));
                if (sender == null) return Reply.json(obj("success", "0"));
                // The app's tag format, as in user/addtags: {"Dersler":[...]}.
                List<String> sentTags = Arrays.asList(GSON.fromJson(new JsonParser().parse(f.get("notification_Tags")).getAsJsonObject().get("Dersler"), String[].class));
                JsonObject n = obj("notification_id", notifications.size() + 1, "notification_title", f.get("Title"),
                        "notification_message", f.get("Message"), "notification_sender", sender, "notification_visible", "1",
                        "notification_Token", UUID.randomUUID().toString(), "notification_Tags", GSON.toJsonTree(sentTags));
                notifications.add(n);
                return Reply.json(obj("success", "1"))
                        .note("notification_id=" + str(n, "notification_id") + " notification_Token=" + str(n, "notification_Token"));
            case "notification/get":
                // Newest first: what the user sent, and the visible ones sent to one of the user's tags.
                String userNo = f.get("User_UserNo");
                Set<String> mine = tags.containsKey(userNo) ? tags.get(userNo) : Collections.<String>emptySet();
                JsonArray out = new JsonArray();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    JsonObject item = notifications.get(i);
                    boolean sent = str(item, "notification_sender").equals(userNo);
                    boolean received = "1".equals(str(item, "notification_visible"))
                            && !Collections.disjoint(mine, GSON.fromJson(item.get("notification_Tags"), List.class));
                    if (sent || received) out.add(pick(new JsonObject(), item, NOTIFICATION_FIELDS));
                }
                return Reply.json(out);
            case "notification/getNormalNotification":
                for (JsonObject item : notifications) {
                    if (str(item, "notification_Token").equals(f.get("notification_Token"))) {
                        return Reply.json(pick(new JsonObject(), item, NOTIFICATION_FIELDS));
                    }
                }
                return Reply.json(null);
            case "notification/edit":
                JsonObject edited = ownNotification(f.get("Notification_id"), f.get("NotificationKey"));
                if (edited != null) {
                    edited.addProperty("notification_title", f.get("Title"));
                    edited.addProperty("notification_message", f.get("Message"));
                }
                return Reply.json(obj("success", edited == null ? 0 : 1));
            case "notification/control":
                JsonObject changed = ownNotification(f.get("notification_id"), f.get("NotificationKey"));
                if (changed != null) changed.addProperty("notification_visible", f.get("notification_visible"));
                return Reply.json(obj("success", changed == null ? "0" : "1", "Notification", f.get("notification_id")));
            //endregion

            //region Feedback
            case "feedback/getCategory":
                return Reply.json(obj("info", true, "desciription", "Birimler", "data", data.get("feedbackKategorileri")));
            case "feedback/add":
                if (find("feedbackKategorileri", "category_id", f.get("feedback_category")) == null) {
                    return Reply.json(obj("info", false, "desciription", "Seçilen birim bulunamadı."));
                }
                JsonObject feedback = obj("feedback_id", String.valueOf(feedbacks.size() + 1), "feedback_key", UUID.randomUUID().toString(),
                        "feedback_Status", "waiting", "feedback_Send_Date", now(), "feedback_Readable_Message", "0");
                for (Map.Entry<String, String> field : f.entrySet()) feedback.addProperty(field.getKey(), field.getValue());
                feedbacks.add(feedback);
                threads.put(str(feedback, "feedback_key"), new JsonArray());
                message(feedback, f.get("feedback_message"), f.get("feedback_user_id"), "normal");
                return Reply.json(obj("info", true, "desciription", "Geri bildiriminiz alındı.")).note("feedback_key=" + str(feedback, "feedback_key"));
            case "feedback/get":
                // Logged in: the user's feedbacks and this device's; logged out ("-1"): this device's.
                String userId = f.get("feedback_user_id");
                String device = f.get("feedback_user_device_token");
                JsonArray list = new JsonArray();
                for (int i = feedbacks.size() - 1; i >= 0; i--) {
                    JsonObject item = feedbacks.get(i);
                    boolean own = "-1".equals(userId) ? Objects.equals(device, str(item, "feedback_device_id"))
                            : userId.equals(str(item, "feedback_user_id")) || device != null && device.equals(str(item, "feedback_device_id"));
                    if (own) list.add(item);
                }
                return Reply.json(obj("info", true, "desciription", list.size() + " geri bildirim", "data", list));
            case "feedback/getMessage":
                JsonArray thread = threads.get(f.get("feedback_message_key"));
                return Reply.json(thread == null ? obj("info", false, "desciription", "Geri bildirim bulunamadı.")
                        : obj("info", true, "desciription", thread.size() + " mesaj", "data", thread));
            case "feedback/setReadStatus":
                JsonObject read = feedback(f.get("feedback_message_key"));
                if (read != null) read.addProperty("feedback_Readable_Message", "0");
                return Reply.json(obj("info", read != null, "desciription", read != null ? "Okundu." : "Geri bildirim bulunamadı."));
            case "feedback/update_score":
                JsonObject scored = feedback(f.get("feedback_message_key"));
                if (scored != null) {
                    scored.addProperty("feedback_user_score", f.get("feedback_user_score"));
                    scored.addProperty("feedback_Status", "closed");
                    scored.addProperty("feedback_Closed_Date", now());
                }
                return Reply.json(obj("info", scored != null, "desciription", scored != null ? "Değerlendirmeniz kaydedildi." : "Geri bildirim bulunamadı."));
            case "feedback/getScore":
                JsonObject rated = feedback(f.get("feedback_message_key"));
                String score = rated == null ? null : str(rated, "feedback_user_score");
                return Reply.json(obj("info", score != null, "desciription", score != null ? score : "Değerlendirme yok."));
            case "operator/reply":
                JsonObject answered = feedback(f.get("feedback_key"));
                if (answered == null) return Reply.error(404, "Not Found");
                JsonObject reply = message(answered, f.get("message"),
                        str(find("feedbackKategorileri", "category_id", str(answered, "feedback_category")), "category_name"), "official");
                answered.addProperty("feedback_Status", "progressing");
                answered.addProperty("feedback_Readable_Message", String.valueOf(Integer.parseInt(str(answered, "feedback_Readable_Message")) + 1));
                SocketSide.emit("FeedbackMessage", reply);
                return Reply.json(reply);
            case "operator/version":
                data.getAsJsonObject("surum").addProperty("version_name", f.get("version_name"));
                return Reply.json(data.get("surum"));
            //endregion
            default:
                return Reply.error(404, "Not Found");
        }
    }

    /** The device's message sent over the socket (SendFeedbackSenderMessage). */
    static void senderMessage(Map<?, ?> payload) {
        JsonObject feedback = feedback((String) payload.get("feedback_message_key"));
        if (feedback != null) {
            message(feedback, (String) payload.get("feedback_message"), (String) payload.get("feedback_message_responder"), "normal");
        }
    }

    private static JsonObject message(JsonObject feedback, String text, String sender, String senderType) {
        JsonObject message = obj("feedback_message_key", str(feedback, "feedback_key"), "feedback_message_message", text,
                "feedback_message_send_date", now(), "feedback_message_sender", sender, "feedback_message_sender_type", senderType);
        threads.get(str(feedback, "feedback_key")).add(message);
        return message;
    }

    private static JsonObject feedback(String key) {
        for (JsonObject feedback : feedbacks) if (str(feedback, "feedback_key").equals(key)) return feedback;
        return null;
    }

    /** The notification with that id, when the NotificationKey is its sender's. */
    private static JsonObject ownNotification(String id, String notificationKey) {
        String sender = notificationKeys.get(notificationKey);
        for (JsonObject item : notifications) {
            if (str(item, "notification_id").equals(id) && str(item, "notification_sender").equals(sender)) return item;
        }
        return null;
    }
}
