/*
 * Waits out the splash delay and then leaves the splash screen. It opens Main when navigating is
 * true and Login otherwise, and finishes Splash in both cases. Ticks do nothing.
 */
package app.listeners;

import android.content.Intent;
import android.os.CountDownTimer;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.Splash;

public class SplashCountDownTimer extends CountDownTimer {
    public final Splash splash;

    public SplashCountDownTimer(Splash splash, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.splash = splash;
    }

    @Override
    public final void onFinish() {
        // navigating is read only when the timer ends, so whatever value it holds at that moment
        // decides where the user goes.
        if (!splash.navigating) {
            splash.startActivity(new Intent(splash.activity, Login.class));
            splash.finish();
        } else {
            splash.startActivity(new Intent(splash.activity, Main.class));
            splash.finish();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
