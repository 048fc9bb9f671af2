package app.listeners;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

import app.download.JsonCallback;
import app.util.AppUtils;
import id.weldelin.kbk1011261.main.ReadingPartner;

import org.json.JSONObject;
import id.weldelin.kbk1011261.R;

public class FriendAddResponseHandler implements JsonCallback {
    public final FriendAddListener owner;
    public FriendAddResponseHandler(FriendAddListener owner) { this.owner = owner; }
    @Override
    public final void onResponse(JSONObject response) {
        try {
            // On code 200, shows a confirmation and reloads the list from page 1. Any other code
            // shows the server's msg.
            if (response.getInt("code") == 200) {
                Snackbar.make(owner.partner.refreshLayout, owner.partner.getString(R.string.friend_added), Snackbar.LENGTH_SHORT).show();
                owner.partner.friends.clear();
                owner.partner.page = 1;
                owner.partner.adapter.notifyDataSetChanged();
                ReadingPartner.reload(owner.partner);
            } else {
                Snackbar.make(owner.partner.refreshLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Missing keys or a failed reload are logged and the list stays as it was.
            AppUtils.logError("[READERAPP]", e);
        }
    }
    @Override
    public final void onError(JSONObject obj) {
        // An auth error broadcasts a logout instead of showing anything here.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(owner.partner.self));
    }
}
