/*
 * Handles the result of a multiple-permission request on the splash screen. Permissions that need
 * a rationale are requested again through permissionLauncher. If none need a rationale but some
 * are still not granted, an error dialog is shown. Only when every checked permission is granted
 * does it go on to Splash.checkAppVersion.
 */
package app.listeners;

import android.content.pm.PackageManager;
import androidx.activity.result.ActivityResultCallback;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.main.Splash;

import java.util.ArrayList;
import java.util.Map;

public class SplashPermissionCallback implements ActivityResultCallback {
    public final Splash splash;

    public SplashPermissionCallback(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Map map = (Map) obj;
        // Only the number of results is used. Each position is checked against splash.permissions
        // at the same index, so that array must be at least as long as the result map.
        ArrayList results = new ArrayList(map.values());
        ArrayList rationaleNeeded = new ArrayList();
        int deniedCount = 0;
        int index = 0;
        while (true) {
            if (index >= results.size()) {
                break;
            }
            // A permission that needs a rationale is not counted as denied; it is asked for again
            // instead.
            if (splash.shouldShowRequestPermissionRationale(splash.permissions[index])) {
                rationaleNeeded.add(splash.permissions[index]);
            } else if (ContextCompat.checkSelfPermission(splash.activity, splash.permissions[index]) != PackageManager.PERMISSION_GRANTED) {
                deniedCount++;
            }
            index++;
        }
        // Asking again comes first: while any permission needs a rationale, denied permissions are
        // not reported in this round.
        if (rationaleNeeded.size() > 0) {
            int size = rationaleNeeded.size();
            String[] strArr = new String[size];
            for (int k = 0; k < size; k++) {
                strArr[k] = (String) rationaleNeeded.get(k);
            }
            if (size > 0) {
                splash.permissionLauncher.launch(strArr);
                return;
            } else {
                splash.showErrorDialog();
                return;
            }
        }
        if (deniedCount > 0) {
            splash.showErrorDialog();
        } else {
            // For example, with three permissions all granted, deniedCount stays 0 and the version
            // check runs.
            Splash.checkAppVersion(splash);
        }
    }
}
