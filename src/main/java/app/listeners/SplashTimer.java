/*
 * Splash-screen delay timer: ticks do nothing, and on finish it opens the login screen when the
 * splash's navigating flag is false or the main screen when it is true.
 */
package app.listeners;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.SplashEx;

public class SplashTimer extends CountDownTimer {
    public final SplashEx splash;

    public SplashTimer(SplashEx splash, long durationInMillis, long interval) {
        super(durationInMillis, interval);
        this.splash = splash;
    }

    @Override
    public final void onFinish() {
        Log.d("", "TIMER START");
        if (!splash.navigating) {
            Log.d("", "NOT LOGGED");
            splash.startActivity(new Intent(splash.activity, Login.class));
            // Finishing the splash in both branches removes it from the back stack, so pressing
            // back does not return to it.
            splash.finish();
        } else {
            Log.d("", "LOGGED");
            splash.startActivity(new Intent(splash.activity, Main.class));
            splash.finish();
        }
    }

    @Override
    public final void onTick(long remaining) { }
}
