/*
 * Uncaught exception handler that logs the throwable's message under the [LIBRARY] tag and shows a
 * generic unknown-error toast through the application context; the exception is not rethrown or
 * passed to another handler.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.WeldelinDigitalLibrary;
import id.weldelin.kbk1011261.R;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    public final WeldelinDigitalLibrary app;

    public CrashReportHandler(WeldelinDigitalLibrary app) {
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("[LIBRARY]", "uncaughtException:");
        Log.e("[LIBRARY]", String.valueOf(throwable.getMessage()));

        Toast.makeText(app.context, app.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
    }
}
