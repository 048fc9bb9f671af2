/*
 * Handles the splash screen's permission result. Permissions that may still be asked for are
 * requested again. Ones refused without that option lead to an error dialog. When nothing is
 * missing, the app version check runs.
 */
package app.listeners;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.main.SplashEx;

import java.util.ArrayList;
import java.util.Map;

import androidx.activity.result.ActivityResultCallback;

public class PermissionResultCallback implements ActivityResultCallback<Map<String, Boolean>> {
    public final SplashEx splash;

    public PermissionResultCallback(SplashEx splash) { this.splash = splash; }

    @Override
    public final void onActivityResult(Map<String, Boolean> map) {
        int deniedCount = 0;
        ArrayList results = new ArrayList<>(map.values());

        ArrayList permissionsToRequest = new ArrayList();
        // The loop runs once per map entry but reads splash.permissions by index, so that array
        // needs at least as many entries as the map. When a rationale should be shown, asking
        // again is allowed; otherwise a permission that is still not granted counts as denied.
        for (int i = 0; i < results.size(); i++) {
            if (splash.shouldShowRequestPermissionRationale(splash.permissions[i])) {
                permissionsToRequest.add(splash.permissions[i]);
            } else if (ContextCompat.checkSelfPermission(splash.activity, splash.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedCount++;
            }
        }

        // Asking again takes priority over the error dialog, so a mix of both outcomes relaunches
        // the request first.
        if (permissionsToRequest.size() > 0) {
            String[] permissionsArray = new String[permissionsToRequest.size()];
            for (int j = 0; j < permissionsArray.length; j++) {
                permissionsArray[j] = (String) permissionsToRequest.get(j);
            }
            if (permissionsArray.length > 0) {
                splash.permissionLauncher.launch(permissionsArray);
            } else {
                splash.showErrorDialog();
            }
        } else if (deniedCount > 0) {
            splash.showErrorDialog();
        } else {
            SplashEx.checkAppVersion(splash);
        }
    }
}
