package tr.edu.melvetix;

import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import org.junit.Test;

import standin.StandInServer;
import tr.edu.melvetix.exeptionTest.AnotherActivity;

public class CrashTest extends AppTestBase {

    @Test
    public void anUncaughtExceptionOpensTheCrashScreenWhichReportsIt() throws Exception {
        startApp();
        // The lambda's frame belongs to this class, so the trace on the crash screen is expected
        // to name CrashTest.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("ders listesi bozuk");
        });
        worker.start();
        // Joining makes the exception happen before the crash screen is looked for.
        worker.join();

        AnotherActivity crash = follow(AnotherActivity.class);
        String shown = ((TextView) crash.findViewById(R.id.error)).getText().toString();
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: ders listesi bozuk"));
        assertTrue(shown, shown.contains("at tr.edu.melvetix.CrashTest"));

        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("ErrorHandler/add")));
        String report = StandInServer.calls().stream().filter(c -> c.startsWith("ErrorHandler/add")).findFirst().get();
        assertTrue(report, report.contains("device_os=android device_model=" + Build.MODEL + " device_release=" + Build.VERSION.RELEASE));
        assertTrue(report, report.contains("application_version=1.0.3 user_no=null error=java.lang.IllegalStateException: ders listesi bozuk"));
    }
}
