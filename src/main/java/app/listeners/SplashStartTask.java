/*
 * Posts a SplashNetworkCheckTask to the splash screen's UI thread. If posting throws, it falls
 * back to checking the app version directly.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.Splash;

public class SplashStartTask implements Runnable{

    public final Splash splash;

    public SplashStartTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        try{
            splash.runOnUiThread(new SplashNetworkCheckTask(this));
        }catch (Exception e){
            e.printStackTrace();
            Splash.checkAppVersion(splash);
        }
    }
}
