package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.edu.melvetix.FeedbackFormTest.alertTitle;
import static tr.edu.melvetix.FeedbackFormTest.rows;
import static tr.edu.melvetix.FeedbackFormTest.sendFeedback;
import static tr.edu.melvetix.FeedbackFormTest.text;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import tr.edu.melvetix.service.ServiceExample;

public class FeedbackChatTest extends AppTestBase {

    /**
     * Captured when the test instance is built, before any test changes it, so restoreZone can
     * restore the JVM-wide default that other tests share.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Runs after every test, so a zone moved by one test never leaks into the next.
        TimeZone.setDefault(zone);
    }

    @Test
    public void theChatShowsTheThreadAndSendsAndReceives() throws Exception {
        // An afternoon clock, where a 12-hour stamp would differ from the 24-hour one the thread shows.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24));
        // The zone set just above puts the local hour at 15: at 10 UTC, (15 - 10 + 24) % 24 gives
        // GMT+5.
        MainActivity main = startApp();
        // Started before the feedback is sent, so the reply service is running when the staff
        // reply comes in.
        startReplyService();
        String key = sendFeedback(main, "Wi-Fi");
        Activity_normal_default chat = openChat(main, 0);

        // The thread's only message at first is the one the form sent; seeing one row shows the
        // history has loaded.
        waitFor(() -> rows(chat, R.id.rw_Feedbacks_message).size() == 1);
        assertEquals("Wi-Fi hakkında bir sorum var.", text(rows(chat, R.id.rw_Feedbacks_message).get(0), R.id.UserMessage));
        // Opening the chat is expected to mark the thread read on the backend under the feedback's
        // key.
        waitFor(() -> StandInServer.calls().contains("feedback/setReadStatus feedback_message_key=" + key));

        // An empty box only raises an info alert; the check further down confirms no empty socket
        // message was sent.
        tap(chat, R.id.send_Message);
        assertEquals("Bilgi", alertTitle());
        assertEquals("Lütfen Mesajı Boş Bırakmayınız.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_info_message)).getText().toString());

        type(chat, R.id.user_message_text, "Kütüphanede de kopuyor.");
        tap(chat, R.id.send_Message);
        // The row's stamp is expected in 24-hour HH:mm local time, so at this afternoon hour it
        // reads 15:xx, not 03:xx.
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        List<View> thread = rows(chat, R.id.rw_Feedbacks_message);
        // The new message is shown at once, before its socket send is seen in the call log.
        assertEquals(2, thread.size());
        assertEquals("Kütüphanede de kopuyor.", text(thread.get(1), R.id.UserMessage));
        assertEquals(now, text(thread.get(1), R.id.send_time));
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("socket SendFeedbackSenderMessage")
                && c.contains("\"feedback_message_key\":\"" + key + "\"") && c.contains("\"feedback_message\":\"Kütüphanede de kopuyor.\"")));
        // Proves the earlier empty send never reached the socket.
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.startsWith("socket SendFeedbackSenderMessage") && c.contains("\"feedback_message\":\"\"")));

        staffReplies(key, "Bilgi İşlem'e iletildi.");
        // The reply from the operator entry is expected to appear as the third row of the open
        // chat.
        waitFor(() -> rows(chat, R.id.rw_Feedbacks_message).size() == 3);
        assertEquals("Bilgi İşlem'e iletildi.", text(rows(chat, R.id.rw_Feedbacks_message).get(2), R.id.UserMessage));
        // The chat is open: the reply is not notified.
        settle();
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void aRatingConfirmedWithEvetIsStoredAndShownLocked() {
        MainActivity main = startApp();
        String key = sendFeedback(main, "Yemekhane");
        Activity_normal_default chat = openChat(main, 0);
        waitFor(() -> rows(chat, R.id.rw_Feedbacks_message).size() == 1);

        // Staff sending this marker is expected to produce a rating row instead of a plain
        // message, and to make the app fetch the stored score.
        staffReplies(key, "<!send_satisfaction!>");
        waitFor(() -> rows(chat, R.id.rw_Feedbacks_message).size() == 2 && StandInServer.calls().contains("feedback/getScore feedback_message_key=" + key));
        // While a rating is being asked, the message box is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.layout_chatbox).getVisibility());
        settle();
        RatingBar rating = rows(chat, R.id.rw_Feedbacks_message).get(1).findViewById(R.id.ratingBar);
        // Setting the rating raises a confirmation alert; idling the main looper lets that alert
        // show.
        rating.setRating(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Değerlendirme", alertTitle());
        // alert_info_ok is the confirming button. The five-second idle then runs work queued on
        // the main looper before the success alert is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_info_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "İşlem Başarılı".equals(alertTitle()));
        // The score is sent as a float, so a rating of 4 is logged as 4.0.
        assertTrue(StandInServer.calls().contains("feedback/update_score feedback_message_key=" + key + " feedback_user_score=4.0"));
        // Once stored, the rating bar is locked so it cannot be changed.
        assertTrue(rating.isIndicator());

        // Reopening loads the thread again; the saved score is expected back at 4 and locked, with
        // the box still hidden.
        Activity_normal_default again = openChat(main, 0);
        waitFor(() -> rows(again, R.id.rw_Feedbacks_message).size() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.layout_chatbox).getVisibility());
        RatingBar locked = rows(again, R.id.rw_Feedbacks_message).get(1).findViewById(R.id.ratingBar);
        waitFor(() -> locked.isIndicator());
        assertEquals(4f, locked.getRating(), 0f);
    }

    /** From the form, opens "all sent feedbacks" and taps the row at that position. */
    static Activity_normal_default openChat(MainActivity main, int row) {
        tapRow(main, row);
        return follow(Activity_normal_default.class);
    }

    /**
     * Kept apart from openChat so a test can build the chat activity itself from the recorded
     * intent and drive its lifecycle step by step.
     */
    private static void tapRow(MainActivity main, int row) {
        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        // Rows come from the network, so the list is polled until the wanted position exists.
        waitFor(() -> rows(list, R.id.rw_Feedbacks).size() > row);
        rows(list, R.id.rw_Feedbacks).get(row).performClick();
    }

    /** Brings up the service SplashActivity started (ServiceExample), as Android would. */
    static void startReplyService() {
        // Robolectric records started services without running them, so the recorded intent is
        // checked and the service is built from it here.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceExample.class.getName(), started.getComponent().getClassName());
        // The call passes flags 0 and start id 1, as the system would on a first start.
        Robolectric.buildService(ServiceExample.class, started).create().startCommand(0, 1);
    }

    /** The staff answers a feedback through the stand-in's operator entry. */
    static void staffReplies(String key, String message) {
        post("operator/reply", "feedback_key", key, "message", message);
    }

    /**
     * The shadow lists the notifications the app has posted, so a test can tell whether a reply
     * was notified.
     */
    static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageSentBeforeTheHistoryComesIsShownAndAChatClosedThenTakesNoAnswerNorReply() {
        MainActivity main = startApp();
        startReplyService();
        String key = sendFeedback(main, "Wi-Fi");
        tapRow(main, 0);
        // Built by hand from the intent tapRow recorded, so the test can destroy the chat while
        // the history's answer is still waiting on the main looper.
        ActivityController<Activity_normal_default> chat = Robolectric.buildActivity(Activity_normal_default.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().resume();

        // The main thread has not yet handled the history's answer, nor does it before the chat is closed.
        chat.get().findViewById(R.id.user_message_text).performClick();
        type(chat.get(), R.id.user_message_text, "Kütüphanede de kopuyor.");
        chat.get().findViewById(R.id.send_Message).performClick();
        // The sent message is shown as row 0 even though the history has not been applied yet.
        assertEquals("Kütüphanede de kopuyor.", text(rows(chat.get(), R.id.rw_Feedbacks_message).get(0), R.id.UserMessage));
        // Destroying the chat before the history answer is handled is the point of the test: the
        // late answer must not mark the thread read again.
        chat.pause().stop().destroy();
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("socket SendFeedbackSenderMessage")
                && c.contains("\"feedback_message\":\"Kütüphanede de kopuyor.\"")));

        String read = "feedback/setReadStatus feedback_message_key=" + key;
        waitFor(() -> StandInServer.calls().contains(read));
        staffReplies(key, "Bilgi İşlem'e iletildi.");
        // With no chat open, the staff reply is expected to become exactly one notification.
        waitFor(() -> notifications().getAllNotifications().size() == 1);
        settle();
        // The read mark was sent once, while the chat was open, and not again after it was
        // destroyed.
        assertEquals(1, StandInServer.calls().stream().filter(read::equals).count());
    }
}
