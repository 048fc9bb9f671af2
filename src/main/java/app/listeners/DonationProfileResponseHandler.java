/*
 * Handles the reply to saving the donation profile. The loading view is hidden first on every
 * reply. Code 200 reveals the content layout and shows msg in a snackbar; any other code reveals
 * the error view with msg.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.EditDonationProfile;

import org.json.JSONObject;

public class DonationProfileResponseHandler implements JsonCallback {
    public final EditDonationProfile profile;

    public DonationProfileResponseHandler(EditDonationProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            profile.loadingView.setVisibility(View.GONE);
            if(response.getInt("code") == 200) {
                profile.contentLayout.setVisibility(View.VISIBLE);
                Snackbar.make(profile.contentLayout, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            } else {
                profile.errorView.setVisibility(View.VISIBLE);
                profile.errorText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            // A missing code or msg is only printed, and the loading view is already hidden by
            // then, so neither layout becomes visible.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        // onError shows the token_expired_info text over the content layout, then sends a local
        // BROADCAST_LOGOUT broadcast.
        Snackbar.make(profile.contentLayout, profile.getString(R.string.token_expired_info), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(profile.activity));
    }
}
