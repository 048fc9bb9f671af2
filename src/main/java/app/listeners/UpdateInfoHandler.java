package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import id.weldelin.kbk1011261.main.Splash;

/**
 * Result of Splash's update check. An available update is started as an immediate update with
 * request code 300 (Splash.onActivityResult closes on a refusal); otherwise start-up goes on.
 */
public class UpdateInfoHandler implements OnSuccessListener<AppUpdateInfo> {
    public final Splash splash;
    public final AppUpdateManager updateManager;

    public UpdateInfoHandler(Splash splash, AppUpdateManager updateManager) {
        this.splash = splash;
        this.updateManager = updateManager;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, splash, 300);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new Thread(new SplashStartTask(splash)).start();
    }
}
