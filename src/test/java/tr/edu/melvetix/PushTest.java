/*
 * Drives the app's push handling end to end under Robolectric. Each test builds a payload, and
 * receive hands it to OneSignal's receiver and runs the extender service it starts, until a
 * notification with the payload's title appears in the shadow tray. open then fires that
 * notification's content intent, sets up OneSignal's opened activity and waits for the app to
 * start the expected screen. Log calls for sent and clicked pushes are checked through received,
 * and each push carries its own id so those log lines can be told apart.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.onesignal.GcmBroadcastReceiver;
import com.onesignal.NotificationOpenedActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.fragment.MainPageFragment;
import tr.edu.melvetix.fragment.NotificationFragmnet;
import tr.edu.melvetix.fragment.NotlarimFragment;
import tr.edu.melvetix.fragment.WebViewFragment;

/** Pushes go through the OneSignal SDK as Firebase and the notification tray hand them over. */
public class PushTest extends AppTestBase {

    @Test
    public void aPushIsShownInArelBlueLoggedAndOpensItsNotification() throws Exception {
        // A fixed id lets the later log checks name exactly this push; receive puts it in the
        // custom payload's "i" field.
        String id = "7f1c2a4e-0000-4000-8000-000000000001";
        // The payload goes under "a" in custom; a notification Type routes to the notification
        // detail screen, as the class passed to open below shows.
        Notification shown = receive(id, new JSONObject().put("Type", "notification")
                .put("Title", "Vize Tarihi").put("Message", "Vize 18 Kasım'da.").put("Token", "yok"));
        // The colour is resolved through ContextCompat so that it compares with the int the posted
        // notification holds.
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.arel_blue), shown.color);
        // The sent log is awaited rather than asserted at once, since it arrives asynchronously.
        waitFor(() -> received("notification/log type=notification_sended NotificationId=" + id));

        // open returns the detail activity itself, so its text views can be read directly.
        NotificationFragmnet screen = open(shown, NotificationFragmnet.class);
        assertEquals("Vize Tarihi", text(screen, R.id.notification_detail_title));
        assertEquals("Vize 18 Kasım'da.", text(screen, R.id.notification_detail_message));
        // The clicked log line can only follow the tap, so it is checked after open.
        waitFor(() -> received("notification/log type=notification_clicked NotificationId=" + id));
    }

    @Test
    public void anOpenedPushOpensItsWebPageItsPageOrTheFeedbackList() throws Exception {
        // Logged in first, so that the pages routed to below open with a session.
        startAppLoggedIn(STUDENT, STUDENT_PASSWORD);

        // An open_url push carries its address in Link; the app shows it in
        // Activity_normal_default, whose title comes from the push Title.
        Activity_normal_default web = open(receive("7f1c2a4e-0000-4000-8000-000000000002", new JSONObject()
                .put("Type", "open_url").put("Title", "Yemek Menüsü").put("Link", "http://127.0.0.1/yemek")), Activity_normal_default.class);
        assertEquals("Yemek Menüsü", text(web, R.id.pageTitle));
        // WebViewFragment._webView is read statically, and its shadow records the last URL the
        // fragment loaded.
        assertEquals("http://127.0.0.1/yemek", shadowOf(WebViewFragment._webView).getLastLoadedUrl());

        // open_page with Link notlarim routes into MainActivity with NotlarimFragment in the
        // container, and the page title is the fragment's own string, not the push Title.
        MainActivity page = open(receive("7f1c2a4e-0000-4000-8000-000000000003", new JSONObject()
                .put("Type", "open_page").put("Title", "Notlar açıklandı").put("Link", "notlarim")), MainActivity.class);
        assertTrue(shownIn(page) instanceof NotlarimFragment);
        assertEquals(page.getString(R.string.frag_title_notlarim), text(page, R.id.pageTitle));

        // This Link is routed to Activity_normal_default hosting FeedBackAllFragment instead of
        // MainActivity.
        Activity_normal_default feedback = open(receive("7f1c2a4e-0000-4000-8000-000000000004", new JSONObject()
                .put("Type", "open_page").put("Title", "Cevap var").put("Link", "mobil_bize_yazin_mesaj")), Activity_normal_default.class);
        assertTrue(shownIn(feedback) instanceof FeedBackAllFragment);
    }

    /**
     * Delivers a push as Firebase does, to OneSignal's receiver; a high-priority push ("pri" 10)
     * makes OneSignal start the app's extender service, which posts the notification.
     */
    private static Notification receive(String id, JSONObject data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The payload fields follow what OneSignal reads: custom holds the id as "i" and the app
        // data as "a".
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.putExtra("custom", new JSONObject().put("i", id).put("a", data).toString());
        gcm.putExtra("title", data.getString("Title"));
        // alert falls back to Title when the data has no Message, so a push with only a title
        // still has body text.
        gcm.putExtra("alert", data.optString("Message", data.getString("Title")));
        gcm.putExtra("pri", "10");
        // Clearing first makes getNextStartedService return the service this push starts, not one
        // left over from an earlier receive.
        shadowOf(app).clearStartedServices();
        new GcmBroadcastReceiver().onReceive(app, gcm);
        // Robolectric only records the started service, so it is built by hand, and startCommand
        // runs the code that posts the notification.
        Robolectric.buildService(NotificationExtenderExample.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda store what it finds, since captured locals must be
        // effectively final.
        final Notification[] shown = new Notification[1];
        // The tray is scanned on each poll until a notification titled as the push appears; if
        // several match, the last one in the list is kept.
        waitFor(() -> {
            for (Notification n : shadowOf(tray).getAllNotifications()) {
                if (data.getString("Title").equals(n.extras.getString(Notification.EXTRA_TITLE))) shown[0] = n;
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the notification: OneSignal's activity takes it and the app opens the screen it routes to. */
    private static <T extends Activity> T open(Notification notification, Class<T> expected) throws Exception {
        // The started OneSignal activity is only recorded, so the next line builds and sets it up
        // by hand.
        notification.contentIntent.send();
        Robolectric.buildActivity(NotificationOpenedActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Each poll consumes one started activity, so a launcher started before the expected class
        // is skipped.
        final Intent[] next = new Intent[1];
        // OneSignal may bring the app's launcher up first; the app's own routing follows it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(expected.getName()));
        // The expected activity is created from the intent the app started, so any extras it
        // routes with reach it.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Assumes the id names a TextView in the activity; otherwise the cast or a null view fails
        // the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object shownIn(AppCompatActivity activity) {
        // Returns whatever fragment sits in container_view, the slot that routed pages fill.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_view);
    }

    @Test
    public void aPushWithoutTypeTokenOrLinkOpensWhatItCan() throws Exception {
        // This payload has only a Title: no Type, Message, Token or Link.
        Notification untyped = receive("7f1c2a4e-0000-4000-8000-000000000005", new JSONObject().put("Title", "Duyuru"));
        untyped.contentIntent.send();
        // No target screen is awaited here; the test only checks that handling the tap brings up
        // no crash screen.
        Robolectric.buildActivity(NotificationOpenedActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertNoCrash();

        NotificationFragmnet screen = open(receive("7f1c2a4e-0000-4000-8000-000000000006", new JSONObject()
                .put("Type", "notification").put("Title", "Sınav Salonu").put("Message", "A-204")), NotificationFragmnet.class);
        assertEquals("Sınav Salonu", text(screen, R.id.notification_detail_title));

        // An open_page push without a Link lands on MainActivity showing MainPageFragment.
        MainActivity page = open(receive("7f1c2a4e-0000-4000-8000-000000000007", new JSONObject()
                .put("Type", "open_page").put("Title", "Ana Sayfa")), MainActivity.class);
        assertTrue(shownIn(page) instanceof MainPageFragment);
    }
}
