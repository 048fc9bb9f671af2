/*
 * Reports the outcome of a registration made through a PartnerAdapter, using the adapter's context
 * for toasts and local broadcasts. A reply with code 200 also asks the home screen to refresh
 * through BROADCAST_REFRESH_HOME. An error reply toasts and broadcasts BROADCAST_LOGOUT.
 */
package app.home;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.widget.Toast;

import app.download.JsonCallback;

import org.json.JSONObject;

/**
 * Handles registration replies. The server "msg" is always toasted, and BROADCAST_REFRESH_HOME
 * goes out only on code 200.
 */
public class RegisterResponseCallback implements JsonCallback {
    public final PartnerAdapter adapter;

    public RegisterResponseCallback(PartnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // A reply without an integer "code" throws here and is only logged, so no toast
            // appears.
            int code = response.getInt("code");
            // Inner try. On code 200 the toast comes first, so a missing "msg" throws before the
            // refresh broadcast and neither one happens.
            try {
                if (code == 200) {
                    Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("BROADCAST_REFRESH_HOME"));
                } else {
                    Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        try {
            Toast.makeText(adapter.context, response.getString("msg"), Toast.LENGTH_SHORT).show();
            // Sent only when "msg" could be read, since getString throws before this line
            // otherwise.
            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("BROADCAST_LOGOUT"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
