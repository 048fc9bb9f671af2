/*
 * Handles the reply to the first save request of the account form and, when a new password was
 * entered, chains a second request. Without a password it restores the save button, shows the
 * changed-data message and broadcasts BROADCAST_BIODATA so receivers of that action can react.
 * With a password it posts the password field as new_pass and hands the reply to
 * AccountDetailsUpdateHandler. A failed request is treated as an expired session and broadcasts
 * BROADCAST_LOGOUT.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.AccountDetails;
import id.weldelin.kbk1011261.main.AccountDetails.SaveClickListener;
import app.util.AppUtils;

import okhttp3.FormBody;

import org.json.JSONObject;

public class AccountDetailsPasswordHandler implements JsonCallback {
        public final SaveClickListener holder;
        public AccountDetailsPasswordHandler(SaveClickListener h) { holder = h; }
        @Override
        public final void onResponse(JSONObject json) {
            try {
                AccountDetails details = holder.details;
                // The reply's code is not checked; any call to onResponse moves on.
                if (!details.hasPassword) {
                    details.saveButton.setEnabled(true);
                    details.saveButton.setText(details.getString(R.string.save_changes));
                    Snackbar.make(details.rootLayout, details.getString(R.string.data_changed), Snackbar.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(details.activity).sendBroadcast(new Intent("BROADCAST_BIODATA"));
                    return;
                }
                // The save button is not re-enabled on this path. AccountDetailsUpdateHandler does
                // that when the password reply arrives, so the form stays locked until then.
                FormBody formBody = new FormBody.Builder().add("new_pass", details.passwordField.getText().toString()).build();
                details.apiClient.postRequest("https://books.example/api/wl/updatePasswordSimple", formBody, new AccountDetailsUpdateHandler(details), null);
            } catch (Exception e) { e.printStackTrace(); }
        }
        @Override
        public final void onError(JSONObject json) {
            AccountDetails details = holder.details;
            Snackbar.make(details.rootLayout, details.getString(R.string.session_expired), Snackbar.LENGTH_SHORT).show();
            AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(holder.details.activity));
        }
    }
