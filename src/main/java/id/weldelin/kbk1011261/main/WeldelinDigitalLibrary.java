package id.weldelin.kbk1011261.main;

import android.app.Application;
import android.content.Context;

import app.listeners.CrashReportHandler;

/**
 * The application: keeps its context and installs CrashReportHandler for uncaught exceptions.
 */
public class WeldelinDigitalLibrary extends Application {
    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
    }
}
