/*
 * Drives the feedback list screen against StandInServer. Feedback is sent from the main screen,
 * and staff replies are posted through helpers shared with the chat and form tests. The tests then
 * check the list's rows, status texts and colours, unread badges, the reply notification and which
 * fragment each screen hosts. Most tests open the list by tapping the AllSendedFeedbacks button
 * and following the Activity_normal_default it starts. Every asynchronous result is checked
 * through a waitFor condition first, so each assertion after it reads a screen that has already
 * received its answer.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.edu.melvetix.FeedbackChatTest.notifications;
import static tr.edu.melvetix.FeedbackChatTest.staffReplies;
import static tr.edu.melvetix.FeedbackChatTest.startReplyService;
import static tr.edu.melvetix.FeedbackFormTest.letTheAnswerCome;
import static tr.edu.melvetix.FeedbackFormTest.openForm;
import static tr.edu.melvetix.FeedbackFormTest.rows;
import static tr.edu.melvetix.FeedbackFormTest.sendFeedback;
import static tr.edu.melvetix.FeedbackFormTest.text;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.fragment.FeedBackMessageFragment;

public class FeedbackListTest extends AppTestBase {

    @Test
    public void theListShowsEachFeedbacksStatusAndUnreadCountAndOpensItsChat() {
        MainActivity main = startApp();
        // The returned key is the handle staffReplies needs to answer this one feedback, while the
        // "Yemek" feedback is left unanswered.
        String wifi = sendFeedback(main, "Wi-Fi");
        sendFeedback(main, "Yemek");
        staffReplies(wifi, "Bilgi İşlem'e iletildi.");

        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        // The rows are filled from the feedback/get answer checked on the next line, so the count
        // of two is awaited before any row is read.
        waitFor(() -> rows(list, R.id.rw_Feedbacks).size() == 2);
        // No user is logged in here, and the call is recorded with feedback_user_id=-1.
        assertTrue(StandInServer.calls().contains("feedback/get feedback_user_id=-1"));
        List<View> rows = rows(list, R.id.rw_Feedbacks);
        // Row 0 holds "Yemek", which was sent second, and row 1 holds "Wi-Fi", which was sent
        // first.
        assertEquals("Yemek", text(rows.get(0), R.id.list_feedback_title));
        // An unanswered feedback shows the waiting status in status_waiting and keeps its unread
        // badge hidden.
        assertStatus(rows.get(0), "Cevap Bekleniyor", R.color.status_waiting);
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.list_feedback_readable_message_ll).getVisibility());
        assertEquals("Wi-Fi", text(rows.get(1), R.id.list_feedback_title));
        // The one staff reply moves Wi-Fi to the ongoing status in status_blue, and its badge
        // counts that reply as "1".
        assertStatus(rows.get(1), "Görüşme Devam Ediyor", R.color.status_blue);
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.list_feedback_readable_message_ll).getVisibility());
        assertEquals("1", text(rows.get(1), R.id.list_feedback_readable_message));

        // Tapping the row opens another Activity_normal_default, this one hosting
        // FeedBackMessageFragment instead of the list.
        rows.get(1).performClick();
        Activity_normal_default chat = follow(Activity_normal_default.class);
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof FeedBackMessageFragment);
        // Two messages are awaited, and the staff reply is the one at index 1.
        waitFor(() -> rows(chat, R.id.rw_Feedbacks_message).size() == 2);
        assertEquals("Bilgi İşlem'e iletildi.", text(rows(chat, R.id.rw_Feedbacks_message).get(1), R.id.UserMessage));
    }

    @Test
    public void noFeedbacksShowsTheEmptyText() {
        MainActivity main = startApp();
        // The form is opened but nothing is sent, so the list's request finds no feedback.
        openForm(main);
        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        // Visibility of the empty text is awaited rather than a zero row count, because zero rows
        // also holds before the answer arrives.
        waitFor(() -> list.findViewById(R.id.feedback_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list, R.id.rw_Feedbacks).size());
    }

    @Test
    public void aReplyWhileNoChatIsOpenIsNotifiedAndCountedOnTheOpenList() {
        MainActivity main = startApp();
        // The reply service runs before the reply is posted, so the reply arrives while the list
        // is open and no chat is.
        startReplyService();
        String key = sendFeedback(main, "Wi-Fi");
        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        waitFor(() -> rows(list, R.id.rw_Feedbacks).size() == 1);
        // Before the reply, the single row shows no unread badge.
        assertEquals(View.GONE, rows(list, R.id.rw_Feedbacks).get(0).findViewById(R.id.list_feedback_readable_message_ll).getVisibility());

        staffReplies(key, "Bilgi İşlem'e iletildi.");
        waitFor(() -> notifications().getAllNotifications().size() == 1);
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals("Geri Bildiriminize Cevap Verildi.", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bilgi İşlem'e iletildi.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The row is fetched again from the same list that was never reopened, which shows the
        // open list counting the reply in place.
        View row = rows(list, R.id.rw_Feedbacks).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_feedback_readable_message_ll).getVisibility());
        assertEquals("1", ((TextView) row.findViewById(R.id.list_feedback_readable_message)).getText().toString());

        // The notification's PendingIntent is unwrapped to the Intent it would start. Building
        // that activity shows the tap opens the list (FeedBackAllFragment), not the chat.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        Activity_normal_default fromNotification = Robolectric.buildActivity(Activity_normal_default.class, opens).setup().get();
        assertTrue(fromNotification.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof FeedBackAllFragment);
    }

    /**
     * The expected colour is resolved from the resource and compared with the TextView's current
     * colour, so the row must already be bound.
     */
    private static void assertStatus(View row, String text, int colour) {
        TextView status = row.findViewById(R.id.list_feedback_status);
        assertEquals(text, status.getText().toString());
        assertEquals(row.getResources().getColor(colour), status.getCurrentTextColor());
    }

    @Test
    public void theListLeftBeforeItsAnswerComesStaysQuiet() {
        MainActivity main = startApp();
        sendFeedback(main, "Wi-Fi");
        tap(main, R.id.AllSendedFeedbacks);
        // The started intent is taken rather than followed, so the activity's lifecycle can be
        // driven step by step.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Opened and closed again before the main thread has handled the answer.
        Robolectric.buildActivity(Activity_normal_default.class, opened).create().start().resume().pause().stop().destroy();
        // The feedback/get answer is handled only after the screen is destroyed. The test has no
        // assertion and passes if handling that answer throws nothing.
        letTheAnswerCome("feedback/get");
    }

    @Test
    public void theListRecreatedAfterARotationShowsItsPageOnce() {
        MainActivity main = startApp();
        openForm(main);
        tap(main, R.id.AllSendedFeedbacks);
        // The controller is kept so the activity can be recreated the way a rotation would.
        ActivityController<Activity_normal_default> list = Robolectric.buildActivity(Activity_normal_default.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        list.recreate();
        // Exactly one fragment remains after recreate; adding the page again on recreation would
        // leave two.
        assertEquals(1, list.get().getSupportFragmentManager().getFragments().size());
    }
}
