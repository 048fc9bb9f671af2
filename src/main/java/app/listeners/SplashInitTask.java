/*
 * Startup task for the splash: it logs, then posts a SplashExNetworkCheckTask to the UI thread. If
 * posting throws, it runs the app-version check directly.
 */
package app.listeners;

import android.util.Log;

import id.weldelin.kbk1011261.main.SplashEx;

public class SplashInitTask implements Runnable
{
    public final SplashEx splash;

    public SplashInitTask(SplashEx splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        try {
            Log.d("[WELDELIN]", "Init Reader");
            splash.runOnUiThread(new SplashExNetworkCheckTask(this));
        } catch (Exception e) {
            e.printStackTrace();
            SplashEx.checkAppVersion(splash);
        }
    }
}
