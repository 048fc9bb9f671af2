/*
 * Handles the delete-users reply. On success it shows a short done message, then sends the
 * BROADCAST_LOGOUT action through the local broadcast manager. An error reply is ignored, so
 * nothing is shown and nothing is broadcast.
 */
package app.profile;

import android.widget.Toast;

import org.json.JSONObject;

import id.weldelin.kbk1011261.R;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;

public class DeleteUsersCallback implements JsonCallback {
    public final ProfileFragment fragment;

    public DeleteUsersCallback(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        Toast.makeText(fragment.appContext,fragment.getString(R.string.msg_done),Toast.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.appContext));
    }
    @Override
    public void onError(JSONObject error) {
    }
}
