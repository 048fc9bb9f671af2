/*
 * Handles the last reply of an account save; the password step creates it to handle the password
 * update reply. It re-enables the save button and resets its label before reading the reply, so
 * the form is usable again even when the code is not 200 or the code is missing. Only a 200 code
 * shows the success message and broadcasts BROADCAST_BIODATA. A parse failure is logged under the
 * app tag, and a request error is treated as an expired session that broadcasts BROADCAST_LOGOUT.
 */
package app.listeners;

import android.content.Intent;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.AccountDetails;
import app.util.AppUtils;

import org.json.JSONObject;

public class AccountDetailsUpdateHandler implements JsonCallback {
        public final AccountDetails details;
        public AccountDetailsUpdateHandler(AccountDetails parent) { details = parent; }

        @Override
        public final void onResponse(JSONObject json) {
            try {
                details.saveButton.setEnabled(true);
                details.saveButton.setText(details.getString(R.string.save_changes));
                if (json.getInt("code") == 200) {
                    Snackbar.make(details.rootLayout, details.getString(R.string.connected), Snackbar.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(details.activity).sendBroadcast(new Intent("BROADCAST_BIODATA"));
                }
            } catch (Exception e) {
                AppUtils.logError("[BOOKAPP]", e);
            }
        }

        @Override
        public final void onError(JSONObject json) {
            Snackbar.make(details.rootLayout, details.getString(R.string.session_expired), Snackbar.LENGTH_SHORT).show();
            AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(details.activity));
        }
    }
