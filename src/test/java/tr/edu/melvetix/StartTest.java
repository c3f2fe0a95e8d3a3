/*
 * Exercises the app's start path under Robolectric, building SplashActivity through its full
 * lifecycle with setup() and checking what it leaves behind. The online test checks the spinning
 * splash image, the first started service, the hand-over to MainActivity with its
 * MainPageFragment, and the socket and device messages. The offline tests set the active network
 * info to null before the splash is built and then answer its dialog. The last test checks that
 * the wake lock and keyguard state the splash changes are given back once it is destroyed.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowDialog;

import tr.edu.melvetix.fragment.MainPageFragment;
import tr.edu.melvetix.service.ServiceExample;

public class StartTest extends AppTestBase {

    @Test
    public void theSplashOpensTheMainPageStartsTheServiceAndSocketAndRegistersTheDevice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The drawable is cast to AnimationDrawable, so a layout giving the splash image another
        // drawable type fails here with a ClassCastException.
        AnimationDrawable spin = (AnimationDrawable) ((ImageView) splash.findViewById(R.id.splashImg)).getDrawable();
        assertTrue(spin.isRunning());
        // getNextStartedService takes the first service intent the shadow application recorded, so
        // ServiceExample must be the first service the splash starts.
        assertEquals(ServiceExample.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        MainActivity main = follow(MainActivity.class);
        // The same AnimationDrawable instance is read again after the hand-over, so this checks
        // that the splash stopped its animation on leaving.
        assertFalse(spin.isRunning());
        assertTrue(splash.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof MainPageFragment);
        waitFor(() -> received("socket join"));
        // OneSignal tells the observer the splash adds of the subscription state that changed since the last run.
        waitFor(() -> received("device/add"));
    }

    @Test
    public void offlineStartAsksToRetryAndOpensTheMainScreenOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so the same object can be put back before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // This must come before buildActivity, since the splash's network check runs during setup
        // and a null active network is what reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getLatestDialog returns the most recently shown dialog; the cast fails if the splash
        // shows anything other than a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The network comes back before the retry is pressed, so the retry finds it online.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click posted to the main looper, so the activity start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the splash's own shadow, since the splash is the activity that starts
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartExitFinishesTheSplash() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashGivesTheLockScreenAndTheWakeLockBackWhenItCloses() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // getLatestWakeLock returns the most recently created wake lock, here the one the splash
        // took during setup.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        assertTrue(wakeLock.isHeld());
        // False means the keyguard was disabled while the splash is showing.
        assertFalse(lock.isEnabled());

        follow(MainActivity.class);
        // The controller drives the splash through pause, stop and destroy; the release is checked
        // only after destroy, so it must happen by onDestroy at the latest.
        splash.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
        assertTrue(lock.isEnabled());
    }
}
