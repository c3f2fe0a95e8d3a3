/*
 * Wraps one process-wide Socket.IO client, the static socket, used to report user activity and
 * exchange feedback messages with a server on port 3000 of the configured host. The constructor
 * creates that socket only when none exists or the existing one is disconnected; Connect then
 * opens it and emits join with the device's OneSignal user id. Each other method builds a
 * JSONObject and emits one named event, tagged with the OneSignal id or the session user id where
 * the method adds one. Because the socket is static, every instance emits on whatever socket the
 * latest constructor left in place.
 */
package tr.edu.melvetix.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import tr.edu.melvetix.entity.UserAction;
import tr.edu.melvetix.util.SessionManager;

public class SocketService {

    /**
     * Action ids are sent as ActionId strings by UserAction; each _Full name uses the number of
     * its base name plus the suffix _1.
     */
    public static String Action_Open_Application = "1";

    public static String Action_Clicked_Anasayfa = "101";

    public static String Action_Clicked_Student_Jobs = "102";

    public static String Action_Clicked_Ogrenci_Dersler = "103";
    public static String Action_Clicked_Ogrenci_Dersler_Full = "103_1";

    public static String Action_Clicked_Ogrenci_DersProgrami = "104";
    public static String Action_Clicked_Ogrenci_DersProgrami_Full = "104_1";

    public static String Action_Clicked_Ogrenci_Sinav_Takvimi = "105";
    public static String Action_Clicked_Ogrenci_Sinav_Takvimi_Full = "105_1";

    public static String Action_Clicked_Ogrenci_Notlar = "106";
    public static String Action_Clicked_Ogrenci_Notlar_Full = "106_1";

    public static String Action_Clicked_Ogrenci_Devamsizlik = "107";
    public static String Action_Clicked_Ogrenci_Devamsizlik_Full = "107_1";

    public static String Action_Clicked_Ogrenci_Danismanim = "108";
    public static String Action_Clicked_Ogrenci_Danismanim_Full = "108_1";

    public static String Action_Clicked_Bildirimler  ="109";
    public static String Action_Clicked_Etkinlikler  ="110";

    public static String Action_Clicked_Duyurular  ="111";
    public static String Action_Clicked_Haberler  ="112";
    public static String Action_Clicked_Akademik_Takvim  ="113";
    public static String Action_Clicked_Yemekler  ="114";

    public static String Action_Clicked_Ring_Servisler  ="115";
    public static String Action_Clicked_Haritalar  ="116";

    public static String Action_Clicked_QrKod  ="117";
    public static String Action_Clicked_Geri_Bildirim  ="118";

    public static String Action_Open_Web  ="119";
    public static String Action_Clicked_Slider  ="120";

    public static String Action_Clicked_Anasayfa_Ogrenci_Isleri = "121";
    public static String Action_Clicked_Anasayfa_Ogrenci_Arel_Web = "122";
    public static String Action_Clicked_Anasayfa_Ogrenci_Kulupleri = "123";
    public static String Action_Clicked_Anasayfa_Duyurular = "124";

    public static String Action_Clicked_Bildirim_Gonder = "201";
    public static String Action_Clicked_Send_ ="201";

    /**
     * Instance field, read only in the constructor, which appends :3000 to it.
     */
    public String serverUrl = System.getProperty("melvetix.server", "https://mobileapp.campus.example");

    private SessionManager _sessionManager;

    private Context context;

    private Activity activity;

    /**
     * Shared by all instances and read directly by other classes; a new constructor call replaces
     * it only when it is not connected.
     */
    public static Socket socket = null;

    String Device_userID = null;
    String Device_pushToken = null;
    String TAG = "SocketService";

    public SocketService(Activity activity,Context context) {
        Device_userID = "";
        Device_pushToken = "";

        this.context = context;
        this.activity = activity;

        // Gives UserOnline and SendFeedbackSenderMessage the login state and the user id.
        _sessionManager = SessionManager.getSessionManager(context);

        IO.Options options = new IO.Options();
        // forceNew gives each new socket its own connection manager; with reconnection off, a
        // dropped connection stays down until a later constructor replaces the socket and Connect
        // runs again.
        options.forceNew = true;
        options.reconnection = false;
        try {
            if (socket != null) {
                // A connected socket is kept as it is, so these options apply only when a socket
                // is created.
                if (!socket.connected()) {
                    // IO.socket only builds the client; the network connection opens in Connect.
                    socket = IO.socket(serverUrl + ":3000", options);
                    Log.e("Socket", "Bağlandı.");
                } else {
                    Log.e("Socket", "Zaten Bağlı.");
                }
            } else {
                socket = IO.socket(serverUrl + ":3000", options);
                Log.e("Socket", "Bağlandı.");
            }
        } catch (URISyntaxException e) {
            // On a malformed URL the socket keeps its previous value, which is null when none
            // existed yet.
            Log.e("Hata", "Hata Connection ->" + e.getMessage());
        }
    }

    /**
     * Connects and emits join only when the socket is not connected, so repeated calls send one
     * join per connection; join is emitted right after connect() returns, before the handshake has
     * finished.
     */
    public void Connect() {
        if(!socket.connected()) {
            socket.connect();
            UserJoin();
        }
    }

    /**
     * Sends new_user with the logged-in user's id and true, or an empty id and false when there is
     * no session.
     */
    public void UserOnline() {

        String userId = "";
        Boolean isLogin = false;
        if (_sessionManager.isLoggedIn()) {
            userId = _sessionManager.getLoginData().getKullaniciID();
            isLogin = true;
        }

        // Failures inside the try, including a null socket, are logged here instead of reaching
        // the caller; the same pattern is used by every emitting method below.
        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("userId", userId);
                jsono.put("userisLogin", isLogin);

                socket.emit("new_user", jsono);
                Log.d("new_user", jsono.toString());

            } catch (JSONException e) {
                Log.d("new_user", "ERROR");
                e.printStackTrace();
            }
            socket.connect();
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    public void UserJoin() {
        // OneSignal's subscription user id serves as the device token; the results of the three
        // getters below are thrown away.
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        status.getSubscriptionStatus().getSubscribed();
        status.getSubscriptionStatus().getUserSubscriptionSetting();
        // If this id is null, JSONObject.put removes the key, so join goes out without user_token;
        // the same applies to every null value put below.
        String token = status.getSubscriptionStatus().getUserId();

        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("user_token", token);

                socket.emit("join", jsono);
                Log.d("UserAction", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserAction", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    /**
     * Pairs the OneSignal id with one action id, such as the Action_ constants above.
     */
    public void UserAction(String UserAction) {
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        status.getSubscriptionStatus().getSubscribed();
        status.getSubscriptionStatus().getUserSubscriptionSetting();
        String token = status.getSubscriptionStatus().getUserId();

        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("DeviceId", token);
                jsono.put("ActionId", UserAction);

                socket.emit("UserAction", jsono);
                Log.d("UserAction", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserAction", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    /**
     * Same as the single-argument overload, plus free-form details under ActionInfo.
     */
    public void UserAction(String UserAction, String Action_Details) {
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        status.getSubscriptionStatus().getSubscribed();
        status.getSubscriptionStatus().getUserSubscriptionSetting();
        String token = status.getSubscriptionStatus().getUserId();

        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("DeviceId", token);
                jsono.put("ActionId", UserAction);
                jsono.put("ActionInfo", Action_Details);


                socket.emit("UserAction", jsono);
                Log.d("UserAction", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserAction", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    /**
     * Copies the form fields one-to-one under their own names and adds no device id; a null
     * argument leaves its key out.
     */
    public void UserFeedback(String Feedback_Selection, String Feedback_FullName, String Feedback_Title, String Feedback_Message, Boolean Feedback_IsLogin, String Feedback_UserID, String Feedback_Time) {
        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("Feedback_Selection", Feedback_Selection);
                jsono.put("Feedback_FullName", Feedback_FullName);
                jsono.put("Feedback_Title", Feedback_Title);
                jsono.put("Feedback_Message", Feedback_Message);
                jsono.put("Feedback_IsLogin", Feedback_IsLogin);
                jsono.put("Feedback_UserID", Feedback_UserID);
                jsono.put("Feedback_Time", Feedback_Time);

                socket.emit("UserFeedback", jsono);
                Log.d("UserFeedback", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserFeedback", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    /**
     * Reports a status for the message with the given Id, with no device or user id attached.
     */
    public void UserMessageInfo(String Id, String status) {
        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("Id", Id);
                jsono.put("Status", status);
                socket.emit("UserMessageInfo", jsono);
                Log.d("UserMessageInfo", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserFeedback", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    /**
     * The responder is the logged-in user's id, or the string -1 when nobody is logged in; the
     * OneSignal id is sent with it as device_token.
     */
    public void SendFeedbackSenderMessage(String feedback_message_key,String Feedback_Message) {
        String feedback_message_responder = "-1";
        if (_sessionManager.isLoggedIn()) {
            feedback_message_responder = _sessionManager.getLoginData().getKullaniciID();
        }

        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        status.getSubscriptionStatus().getSubscribed();
        status.getSubscriptionStatus().getUserSubscriptionSetting();
        String token = status.getSubscriptionStatus().getUserId();

        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("device_token", token);
                jsono.put("feedback_message_responder",feedback_message_responder);
                jsono.put("feedback_message_key", feedback_message_key);
                jsono.put("feedback_message", Feedback_Message);
                socket.emit("SendFeedbackSenderMessage", jsono);
                Log.d("SFeedbackSMessage", jsono.toString());

            } catch (JSONException e) {
                Log.d("SFeedbackSMessage", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    //Page
    public void UserPage(String page) {
        try {
            JSONObject jsono = new JSONObject();
            try {
                jsono.put("page_name", page);
                socket.emit("UserPage", jsono);
                Log.d("UserPage", jsono.toString());

            } catch (JSONException e) {
                Log.d("UserPage", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }

    //Action
    public void UserAction(UserAction action) {
        try {
            JSONObject jsono = new JSONObject();
            try {
                Gson gson = new Gson();
                OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
                status.getPermissionStatus().getEnabled();
                status.getSubscriptionStatus().getSubscribed();
                status.getSubscriptionStatus().getUserSubscriptionSetting();
                String token = status.getSubscriptionStatus().getUserId();

                jsono.put("deviceId", token);
                jsono.put("action", action.getAction());
                jsono.put("page_name", action.getPage_name());
                jsono.put("date", action.getDate());
                jsono.put("type", "move");
                jsono.put("w", action.getW());
                jsono.put("h", action.getH());

                jsono.put("x", action.getX());
                jsono.put("y", action.getY());
                jsono.put("y", action.getY());
                socket.emit("AddActionClick", jsono);
                Log.d("AddActionClick", jsono.toString());

            } catch (JSONException e) {
                Log.d("AddActionClick", "ERROR");
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("Hata", "Hata Genel_>" + e.getMessage());
        }
    }


}
