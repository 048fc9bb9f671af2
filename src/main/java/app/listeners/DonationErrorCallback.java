/*
 * Reports the reply to a donation request on the donation screen. onResponse shows the reply's msg
 * in a snackbar whatever the code is. onError broadcasts BROADCAST_LOGOUT locally. A reply with no
 * msg is only logged.
 */
package app.listeners;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.DetailUserDonation;

import org.json.JSONObject;

public class DonationErrorCallback implements JsonCallback
{

    public final DetailUserDonation donation;

    public DonationErrorCallback(DetailUserDonation donation) {
        this.donation = donation;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // There is no code check: success and failure replies both show only their msg.
            Snackbar.make(donation.rootView, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(donation.context));
    }
}
