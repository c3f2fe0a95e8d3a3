/*
 * Tests main-screen behaviour driven by the backend: an update dialog shown only when another
 * version is announced, and a snackbar for a staff reply received over SocketService's socket. It
 * also checks that only one page exists after recreation. The post helper sends forms to the
 * server as another party would, so the app reacts to changes it did not make itself.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.service.SocketService;

public class MainScreenTest extends AppTestBase {

    @Test
    public void theUpdateDialogShowsOnlyWhenTheBackendAnnouncesAnotherVersion() throws Exception {
        // With the version the server starts with, no dialog appears. settle after version/get
        // gives a dialog the chance to show before the null check.
        startApp();
        waitFor(() -> received("version/get"));
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        // Announcing 1.0.4 makes the next start see a version other than its own.
        post("operator/version", "version_name", "1.0.4");
        startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The dialog's WebView content names the new version in parentheses.
        assertTrue(shadowOf((WebView) update.findViewById(R.id.TestWebview)).getLastLoadDataWithBaseURL().data.contains("(1.0.4)"));
        update.findViewById(R.id.Update_Button).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The update button opens the store page for the app's package.
        assertEquals("market://details?id=tr.edu.melvetix", store.getDataString());
    }

    @Test
    public void aStaffReplyShowsASnackbarOnTheMainScreen() throws Exception {
        MainActivity main = startApp();
        // The socket must be connected so the reply event can reach the running app.
        waitFor(() -> SocketService.socket.connected());
        // A feedback sent from a device, which the staff answers.
        post("feedback/add", "feedback_user_full_name", "Elif Yıldız", "feedback_user_id", "-1", "feedback_title", "Yemekhane",
                "feedback_message", "Öğle menüsü yayınlanmamış.", "feedback_category", "4", "feedback_device_os", "android");
        // The key is cut from the recorded feedback/add call. 13 is the length of "feedback_key=",
        // so the substring starts just after the last occurrence of that name.
        String added = StandInServer.calls().stream().filter(c -> c.startsWith("feedback/add")).findFirst().get();
        post("operator/reply", "feedback_key", added.substring(added.lastIndexOf("feedback_key=") + 13), "message", "Menü yayınlandı.");

        // The snackbar is searched for through the whole decor view, because it is not part of the
        // page's fragment layout.
        waitFor(() -> find(main.getWindow().getDecorView(), "Menü yayınlandı.") != null);
        find(main.getWindow().getDecorView(), "Görüntüle").performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The snackbar's "Görüntüle" action starts a screen whose "class" extra names
        // FeedBackAllFragment.
        assertEquals(FeedBackAllFragment.class.getCanonicalName(), list.getStringExtra("class"));
    }

    @Test
    public void theMainScreenRecreatedAfterARotationShowsItsPageOnce() {
        // The app is started from SplashActivity, and the main activity is built from the intent
        // the splash starts once that intent exists.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        main.recreate();
        // After one recreate, the fragment manager holds exactly one fragment.
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().size());
    }

    /** A form another party sends to the stand-in on 127.0.0.1: a device's feedback, the staff's reply, a new version. */
    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose text matches, or null when none
        // does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
