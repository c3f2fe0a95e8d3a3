package tr.edu.melvetix.exeptionTest;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Opens AnotherActivity with the stack trace of an uncaught exception in the "error" extra, then
 * hands the exception on to the handler that was the default before this one, which ends the
 * crashed process as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Activity myContext;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Installed again (a new SplashActivity, AnotherActivity), it takes over the platform's handler
     * from the one it replaces, so that one crash opens one AnotherActivity.
     */
    public ExceptionHandler(Activity context) {
        myContext = context;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = previous instanceof ExceptionHandler ? ((ExceptionHandler) previous).defaultHandler : previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));

        Intent intent = new Intent(myContext, AnotherActivity.class);
        intent.putExtra("error", stackTrace.toString());
        myContext.startActivity(intent);

        if (defaultHandler != null)
            defaultHandler.uncaughtException(thread, exception);
    }
}
