package app.listeners;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ReadingPartner;
import app.util.AppUtils;

import org.json.JSONObject;

public class FriendDeleteResponseHandler implements JsonCallback {
        public final ReadingPartner partner;
        public FriendDeleteResponseHandler(ReadingPartner parent) { partner = parent; }
        @Override
        public final void onResponse(JSONObject json) {
            try {
                // On code 200 the list is emptied and paging reset to 1 before the reload, so no
                // stale entries stay in it.
                if (json.getInt("code") == 200) {
                    partner.friends.clear();
                    partner.page = 1;
                    partner.adapter.notifyDataSetChanged();
                    ReadingPartner.reload(partner);
                } else {
                    // Any other code shows the server's "msg" text.
                    Snackbar.make(partner.refreshLayout, json.getString("msg"), Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A missing field or bad reply ends up here, and its message is shown as is.
                Snackbar.make(partner.refreshLayout, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        @Override public final void onError(JSONObject json) {
            // After the user is told, a logout broadcast follows.
            Snackbar.make(partner.refreshLayout, partner.getString(R.string.session_expired), Snackbar.LENGTH_SHORT).show();
            AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(partner.self));
        }
    }
