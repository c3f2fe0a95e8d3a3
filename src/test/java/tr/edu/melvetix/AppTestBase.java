package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import standin.StandInServer;
import tr.edu.melvetix.exeptionTest.AnotherActivity;
import tr.edu.melvetix.fragment.MainPageFragment;
import tr.edu.melvetix.fragment.WebViewFragment;
import tr.edu.melvetix.service.ServiceExample;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.RxBus;
import tr.edu.melvetix.util.SessionManager;

/**
 * Runs the app as Android runs it under Robolectric, against the server stand-in (stubs/server):
 * started from SplashActivity, each screen the app starts is followed with the intent it was
 * started with, and a result goes back to the screen that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String STUDENT = "o123456789", STUDENT_PASSWORD = "elif1234";
    public static final String OTHER_STUDENT = "o987654321", OTHER_STUDENT_PASSWORD = "can1234";
    public static final String LECTURER = "ayse.demir", LECTURER_PASSWORD = "ayse1234";

    /** The crash handler the app installs outlives its application: each test starts with the JVM's own. */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The app keeps singletons in static fields and RxBus; a new Application gets them anew, as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        StandInServer.reset();
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        Field bus = RxBus.class.getDeclaredField("_bus");
        bus.setAccessible(true);
        bus.set(RxBus.getDefault(), new SerializedSubject<>(PublishSubject.create()));
        setStatic(SessionManager.class, "_sessionManager", null);
        setStatic(MainPageFragment.class, "_instance", null);
        setStatic(WebViewFragment.class, "_webView", null);
        if (SocketService.socket != null) SocketService.socket.disconnect();
        SocketService.socket = null;
        ServiceExample.feedback_messaging = false;
        ServiceExample.feedback_all_feedback = false;
    }

    /** Lets the calls a test set off land in its own process, not in the next test's new Application. */
    @After
    public void letBackgroundCallsLand() {
        int calls;
        do {
            calls = StandInServer.calls().size();
            settle();
        } while (StandInServer.calls().size() != calls);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; background calls post their results to it. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the server stand-in received a call that starts so. */
    public static boolean received(String call) {
        return StandInServer.calls().stream().anyMatch(c -> c.startsWith(call));
    }

    /** A form POST to the server stand-in, e.g. its operator entries. */
    public static void post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/" + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, connection.getResponseCode());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending background work land, for checks that something did not happen. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A crash opens the crash screen: none of the screens started since the last one followed may be it. */
    public static void assertNoCrash() {
        settle();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), next.getComponent() != null && AnotherActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** The next activity the app started, built from that intent and brought up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(next[0].toString(), next[0].getComponent().getClassName().equals(expected.getName()));
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the app from its launcher activity and returns the main screen it opens after the splash. */
    public static MainActivity startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** Fills in and sends the login screen that the caller started for a result, then hands the result back. */
    public static void logIn(Activity caller, String user, String password) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no login screen was started", request);
        shadowOf(caller).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        type(login, R.id.ogrenci_no, user);
        type(login, R.id.sifre, password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the main screen and logs in through the drawer's login button. */
    public static MainActivity startAppLoggedIn(String user, String password) {
        MainActivity main = startApp();
        main.findViewById(R.id.logoutButton).performClick();
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ogrenci_no, user);
        type(login, R.id.sifre, password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
