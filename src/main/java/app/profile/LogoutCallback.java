/*
 * Sends the BROADCAST_LOGOUT local broadcast from both onResponse and onError. The logout
 * broadcast therefore goes out whatever the server replied, and neither the response body nor the
 * error body is read.
 */
package app.profile;

import org.json.JSONObject;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;

public class LogoutCallback implements JsonCallback {
    public final ProfileFragment fragment;

    public LogoutCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT",
                LocalBroadcastManager.getInstance(fragment.appContext));
    }

    @Override
    public void onError(JSONObject error) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT",
                LocalBroadcastManager.getInstance(fragment.appContext));
    }
}
