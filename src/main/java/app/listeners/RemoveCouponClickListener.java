/*
 * Undoes an applied coupon on the DonationCart. Subtotal and grand total are set to the
 * undiscounted amount it was given, and the discount is set to zero. The coupon input layout is
 * shown again, and couponCode is reset to "-".
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.DonationCart;

import java.text.DecimalFormat;

public class RemoveCouponClickListener implements View.OnClickListener {

    public final DonationCartDiscountCallback cartOwner;

    public final DecimalFormat formatter;

    /**
     * This holds the reply's total, not its grand_total: a total of 100,000 with 10,000 off brings
     * both labels back to 100,000.
     */
    public final int grandTotal;

    public RemoveCouponClickListener(DonationCartDiscountCallback cartOwner, DecimalFormat formatter, int grandTotal) {
        this.cartOwner = cartOwner;
        this.formatter = formatter;
        this.grandTotal = grandTotal;
    }

    @Override
    public final void onClick(View v) {
        DonationCart.ApplyCouponListener owner = cartOwner.cartOwner;
        owner.cart.subtotalText.setText("Rp. " + formatter.format(grandTotal));
        owner.cart.discountText.setText("Rp. 0");
        owner.cart.grandTotalText.setText("Rp. " + formatter.format(grandTotal));
        owner.cart.couponInputLayout.setVisibility(View.VISIBLE);
        owner.cart.couponAppliedLayout.setVisibility(View.GONE);
        owner.cart.couponCode = "-";
        owner.cart.grandTotal = grandTotal;
        owner.cart.subtotal = grandTotal;
        owner.cart.discountAmount = 0;
    }
}
