/*
 * Picks the splash path by connectivity. With an active network it runs SplashEx.checkAppVersion.
 * Without one, it opens OfflineShelf and finishes the splash if the session holds a credential,
 * and otherwise shows an offline toast. SplashInitTask posts it to the UI thread.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.OfflineShelf;
import id.weldelin.kbk1011261.main.SplashEx;

public class SplashExNetworkCheckTask implements Runnable
{
    public final SplashInitTask initTask;

    public SplashExNetworkCheckTask(SplashInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        SplashEx currentActivity = initTask.splash;
        Context context = currentActivity.activity;
        Network activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork();
        // Only a non-null active network is tested; its capabilities are not checked.
        boolean isConnected = activeNetwork != null;
        SplashEx activity = initTask.splash;
        if (isConnected) {
            SplashEx.checkAppVersion(activity);
        } else {
            Log.d("[WELDELIN]", "Not Connected");
            Log.d("[WELDELIN]", " Check Offline Login");
            boolean isLoggedIn = activity.session.hasCredential();
            if (isLoggedIn) {
                activity.startActivity(new Intent(activity.activity, OfflineShelf.class));
                activity.finish();
            } else {
                // With no credential the splash stays open, and this task schedules no further
                // step.
                Toast.makeText(activity.activity, "You are offline", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
