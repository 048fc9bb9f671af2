/*
 * Applies a coupon reply to a DonationCart. The apply button is re-enabled first. With code 200
 * and a positive diskon, the coupon code and the reply's total, total_diskon and grand_total go
 * into the cart and are shown formatted. The coupon input is then swapped for the applied-coupon
 * layout, and a RemoveCouponClickListener is armed. Other outcomes show a snackbar, and onError
 * also broadcasts a logout.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DonationCart;

import java.text.DecimalFormat;

import org.json.JSONObject;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;

public class DonationCartDiscountCallback implements JsonCallback {

    /**
     * This is the code that was sent; it is copied into cart.couponCode only when the server
     * accepts it.
     */
    public final String couponCode;
    public final DonationCart.ApplyCouponListener cartOwner;

    public DonationCartDiscountCallback(DonationCart.ApplyCouponListener cartOwner, String couponCode) {
        this.cartOwner = cartOwner;
        this.couponCode = couponCode;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // The button is enabled before any field is parsed, so it works again whatever the
            // reply holds.
            cartOwner.cart.applyButton.setEnabled(true);
            int code = response.getInt("code");
            DonationCart cart = cartOwner.cart;
            try {
                if (code == 200) {
                    int diskon = response.getInt("diskon");
                    // A zero or negative diskon is treated as an invalid coupon even under code
                    // 200, and the cart totals stay as they were.
                    if (diskon > 0) {
                        cart.couponCode = couponCode;

                        // The pattern groups digits in threes with commas, so 1234567 is shown as
                        // "Rp. 1,234,567".
                        DecimalFormat formatter = new DecimalFormat("#,###,###");
                        int subtotal = response.getInt("total");
                        int discount = response.getInt("total_diskon");
                        int total = response.getInt("grand_total");
                        cart.grandTotal = total;
                        cart.subtotal = subtotal;
                        cart.discountAmount = discount;

                        cart.subtotalText.setText("Rp. " + formatter.format(subtotal));
                        cart.discountText.setText("Rp. " + formatter.format(discount));
                        cart.grandTotalText.setText("Rp. " + formatter.format(total));
                        cart.couponInputLayout.setVisibility(View.GONE);
                        cart.couponAppliedLayout.setVisibility(View.VISIBLE);
                        // Removing the coupon restores the undiscounted total
                        cart.removeCouponButton.setOnClickListener(new RemoveCouponClickListener(this, formatter, subtotal));
                    } else {
                        Snackbar.make(cart.rootView, cart.getString(R.string.diskon_tidak_valid), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(cart.rootView, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Snackbar.make(cartOwner.cart.rootView, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch (Exception e) {
            // The outer catch runs when code is missing. The inner catch runs when a total or msg
            // is missing. Both show the exception message.
            Snackbar.make(cartOwner.cart.rootView, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(cartOwner.cart.rootView, cartOwner.cart.getString(R.string.session_ended), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(cartOwner.cart.context));
    }
}
