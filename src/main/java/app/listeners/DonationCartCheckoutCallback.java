/*
 * Handles the reply to a donation cart checkout. Code 200 sends a local BROADCAST_CART intent and
 * then reloads the cart. Any other code shows the server's msg in a snackbar. A parse failure
 * shows "ERROR : " with the exception message. onError shows the session_ended text and broadcasts
 * BROADCAST_LOGOUT.
 */
package app.listeners;

import android.content.Intent;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DonationCart;

import org.json.JSONObject;

public class DonationCartCheckoutCallback implements JsonCallback {

    public final DonationCart.CartUpdateListener cartHolder;

    public DonationCartCheckoutCallback(DonationCart.CartUpdateListener cartHolder) {
        this.cartHolder = cartHolder;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                // The broadcast is sent before loadCart is called, so BROADCAST_CART receivers
                // hear of the checkout no later than the cart starts reloading.
                LocalBroadcastManager.getInstance(cartHolder.cart.context).sendBroadcast(new Intent("BROADCAST_CART"));
                cartHolder.cart.loadCart();
            } else {
                Snackbar.make(cartHolder.cart.rootView, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Snackbar.make(cartHolder.cart.rootView, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(cartHolder.cart.rootView, cartHolder.cart.getString(R.string.session_ended), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(cartHolder.cart.context));
    }
}
