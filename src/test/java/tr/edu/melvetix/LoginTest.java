/*
 * Covers logging in from the main screen and from LoginActivity. It checks the session
 * SessionManager holds after success and the lecturer's drawer and notification registration. It
 * also checks empty fields, a wrong password, a drawer row that asked for the login, and a
 * year/term call that fails after LogIn succeeded. Server traffic is checked through
 * StandInServer.calls() and received, and messages through ShadowToast. Each failure case asserts
 * that LoginActivity stays open and the session stays logged out.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import standin.StandInServer;
import tr.edu.melvetix.fragment.NotlarimFragment;
import tr.edu.melvetix.util.SessionManager;

public class LoginTest extends AppTestBase {

    @Test
    public void aStudentLogsInFromTheMainScreen() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        SessionManager session = SessionManager.getSessionManager(main);
        assertTrue(session.isLoggedIn());
        assertEquals("Elif", session.getLoginData().getAd());
        // The active year is part of the session that login fills.
        assertEquals("2026", session.getAktifYil());
        // The user/addtags registration comes after login, so it is awaited rather than asserted
        // at once.
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("user/addtags")));
    }

    @Test
    public void aLecturerLogsInAndTheDrawerShowsTheLecturersRowsNameAndPhoto() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        assertEquals(SessionManager.ROLE_OGRETIM_UYESI, SessionManager.getSessionManager(main).getRole());
        // The lecturer's device is registered for the lecturer's own tag and gets the key to send notifications with.
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("user/addtags") && c.contains("7_-999")));
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(main).getString("NotificationKey", null));

        // A lecturer does not see the grades, attendance and advisor rows, but does see the
        // notification list and send rows.
        for (int row : new int[] {R.id.id_notlarim, R.id.id_devamsizlik, R.id.id_danismanim}) {
            assertEquals(View.GONE, main.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_bildirimler).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_bildirimGonder).getVisibility());
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.profile_name).getParent()).getVisibility());
        assertEquals("Ayşe Demir", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
        // The drawer image is a decoded bitmap 8 pixels wide, showing that the lecturer's photo
        // was set.
        assertEquals(8, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.profile_image)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void emptyFieldsSendNothingAndAWrongPasswordShowsLoginFailed() {
        MainActivity main = startApp();
        // On a logged-out main screen, the logout button opens LoginActivity.
        main.findViewById(R.id.logoutButton).performClick();
        LoginActivity login = follow(LoginActivity.class);
        // First only the number is typed and then only the password; neither tap may send LogIn.
        type(login, R.id.ogrenci_no, STUDENT);
        tap(login, R.id.loginButton);
        type(login, R.id.ogrenci_no, "");
        type(login, R.id.sifre, STUDENT_PASSWORD);
        tap(login, R.id.loginButton);
        // Queued work is let run so that a LogIn sent anyway would already be recorded when it is
        // checked.
        settle();
        assertFalse(received("LogIn"));

        type(login, R.id.ogrenci_no, STUDENT);
        // A wrong password for a valid number makes the login fail.
        type(login, R.id.sifre, "elif4321");
        tap(login, R.id.loginButton);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // LoginActivity stays open so the user can try again.
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getSessionManager(main).isLoggedIn());
    }

    @Test
    public void theRowThatAskedForTheLoginOpensWithItsOwnTitle() {
        MainActivity main = startApp();
        // The grades row asks a logged-out user to log in. After the login, that row's fragment
        // and title open instead of the home page.
        main.findViewById(R.id.id_notlarim).performClick();
        logIn(main, STUDENT, STUDENT_PASSWORD);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof NotlarimFragment);
        assertEquals(main.getString(R.string.frag_title_notlarim), ((TextView) main.findViewById(R.id.pageTitle)).getText().toString());
    }

    @Test
    public void whenTheYearAndTermCannotBeHadTheLoginFailsAndCanBeSentAgain() {
        MainActivity main = startApp();
        main.findViewById(R.id.logoutButton).performClick();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ogrenci_no, STUDENT);
        type(login, R.id.sifre, STUDENT_PASSWORD);
        // The calls wait for the test: the session is lost between the login and the year/term call.
        TestScheduler held = new TestScheduler();
        // Routing Rx's io scheduler to a TestScheduler makes each queued call run only on
        // triggerActions. This lets the session be reset between LogIn and GetYilDonem.
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        try {
            tap(login, R.id.loginButton);
            // The first trigger lets LogIn run.
            held.triggerActions();
            waitFor(() -> received("LogIn"));
            settle();
            // The reset before the second trigger drops the session LogIn created, so the
            // year/term call fails.
            StandInServer.reset();
            held.triggerActions();
            settle();
        } finally {
            // The hook is cleared in finally, so later tests get the normal io scheduler even when
            // a step throws.
            RxJavaHooks.setOnIOScheduler(null);
        }
        assertTrue(received("GetYilDonem"));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertFalse(SessionManager.getSessionManager(main).isLoggedIn());

        // A second tap with the same fields succeeds and finishes LoginActivity, so the failed
        // attempt left nothing that blocks a retry.
        tap(login, R.id.loginButton);
        waitFor(login::isFinishing);
        assertTrue(SessionManager.getSessionManager(main).isLoggedIn());
    }
}
