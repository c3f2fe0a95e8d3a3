/*
 * Checks logging out through the drawer: a single LogOut call, cleared login data, the success
 * toast, and the drawer's return to its logged-out layout and login button image. A second test
 * logs out while the login's device registration is still in flight and requires that the app does
 * not crash.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import tr.edu.melvetix.util.SessionManager;

public class LogoutTest extends AppTestBase {

    @Test
    public void aStudentLogsOutFromTheDrawer() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        // The tag registration is awaited so it has finished before the logout starts.
        waitFor(() -> received("user/addtags"));
        assertEquals("Elif Yıldız", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        // A student sees these four rows but not the send-notification row.
        for (int row : new int[] {R.id.id_notlarim, R.id.id_devamsizlik, R.id.id_danismanim, R.id.id_bildirimler}) {
            assertEquals(View.VISIBLE, main.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.id_bildirimGonder).getVisibility());

        tap(main, R.id.logoutButton);
        SessionManager session = SessionManager.getSessionManager(main);
        waitFor(() -> !session.isLoggedIn());
        // One tap sends exactly one LogOut.
        assertEquals(1, StandInServer.calls().stream().filter(c -> c.startsWith("LogOut")).count());
        assertNull(session.getLoginData());
        assertEquals(main.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ((View) main.findViewById(R.id.profile_name).getParent()).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.id_bildirimGonder).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_notlarim).getVisibility());
        // Comparing constant states shows the button now uses the giris_yap_button drawable.
        assertSame(ContextCompat.getDrawable(main, R.drawable.giris_yap_button).getConstantState(),
                ((ImageView) main.findViewById(R.id.logoutButton)).getDrawable().getConstantState());
    }

    @Test
    public void aLogoutWhileTheDeviceIsStillBeingRegisteredDoesNotCrashTheApp() throws Exception {
        MainActivity main = startApp();
        tap(main, R.id.logoutButton);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ogrenci_no, STUDENT);
        type(login, R.id.sifre, STUDENT_PASSWORD);
        // The click is made directly so the loop below can run the main looper's tasks one at a
        // time and stop as soon as the login finishes.
        login.findViewById(R.id.loginButton).performClick();
        // Task by task up to the login's last step, which sends the device's registration
        // (user/login, then the courses' tags); the user logs out before its answer is handled.
        while (!login.isFinishing()) {
            // An idle looper means background calls are still pending, so the loop sleeps briefly
            // instead of spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        main.findViewById(R.id.logoutButton).performClick();
        while (!received("LogOut")) Thread.sleep(5);
        // This real-time pause leaves room for the registration answer to arrive after the logout.
        Thread.sleep(300);
        SessionManager session = SessionManager.getSessionManager(main);
        waitFor(() -> !session.isLoggedIn());
        // The test's outcome rests on this check, made after the session has ended.
        assertNoCrash();
    }
}
