/*
 * This is a startup step run after SplashStartTask. With any active network it goes on to Splash's
 * app version check. Offline, it opens the offline shelf when credentials are stored, and
 * otherwise shows a toast and stays on the splash.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.widget.Toast;

import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.main.OfflineShelf;
import id.weldelin.kbk1011261.main.Splash;

public class SplashNetworkCheckTask implements Runnable{

    private final SplashStartTask splashRunnable;

    public SplashNetworkCheckTask(SplashStartTask splashRunnable) {
        this.splashRunnable = splashRunnable;
    }

    @Override
    public final void run() {
        Splash splash = splashRunnable.splash;

        Network activeNetwork = ((ConnectivityManager) splash.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork();
        // Only the presence of an active network is tested, not whether that network actually
        // reaches the server.
        boolean connected = activeNetwork != null;

        if(connected){
            Splash.checkAppVersion(splash);
        }else{
            DatabaseHelper dbHelper = splash.session;
            Context activity = splash.activity;
            if(dbHelper.hasCredential()){
                Intent i = new Intent(activity,OfflineShelf.class);
                splash.startActivity(i);
                // The splash is finished after the offline shelf starts, so going back does not
                // return to it.
                splash.finish();
            }else{
                Toast.makeText(activity, "You are offline", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
