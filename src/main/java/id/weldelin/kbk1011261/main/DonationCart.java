/*
 * Runs the donation cart screen. loadCart posts to listTroli, rebuilds items, and resets subtotal,
 * discount and grand total to a no-coupon state. Each row's remove button posts deleteTroli
 * through CartUpdateListener, and the apply button posts checkKupon through ApplyCouponListener.
 * Those callbacks are handed the listener and reach the cart through its cart field. The pay
 * button opens PaymentMethods with type 0 and whatever couponCode holds at that moment. Amounts
 * are whole ints shown with a "Rp. " prefix and grouping separators.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.listeners.DonationCartCheckoutCallback;
import app.listeners.DonationCartDiscountCallback;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * The donation cart: its entries (listTroli), a coupon that the server prices, and checkout
 * through PaymentMethods (type 0).
 */
public class DonationCart extends AppCompatActivity {
    /**
     * Lets the anonymous JsonCallback in loadCart reach this activity as a Context without writing
     * DonationCart.this.
     */
    public final DonationCart context = this;
    public DatabaseHelper apiClient;
    public View rootView, loadingView, couponInputLayout, couponAppliedLayout, applyButton, removeCouponButton;
    public TextView subtotalText, discountText, grandTotalText;
    public EditText couponInput;
    /**
     * A raw list of HashMap rows filled from the listTroli data array. Rows are read for judul,
     * harga and id, and harga must be an integer string.
     */
    public final ArrayList items = new ArrayList();
    public RowAdapter adapter;
    /**
     * The pattern groups digits and drops decimals, so 1500000 shows as 1,500,000 with the default
     * locale's grouping symbol.
     */
    public final DecimalFormat formatter = new DecimalFormat("#,###,###");
    /**
     * "-" when no coupon is applied.
     */
    public String couponCode = "-";
    /**
     * Only loadCart sets these here: subtotal and grandTotal get the same price sum, and
     * discountAmount gets 0.
     */
    public int subtotal, discountAmount, grandTotal;

    /**
     * Asks the server to price the typed coupon; DonationCartDiscountCallback applies the reply.
     */
    public static class ApplyCouponListener implements View.OnClickListener {
        public final DonationCart cart;
        public ApplyCouponListener(DonationCart cart) { this.cart = cart; }
        @Override
        public void onClick(View v) {
            String code = cart.couponInput.getText().toString();
            // Disabled before the request so repeated taps cannot send more checkKupon requests
            // while one is pending.
            cart.applyButton.setEnabled(false);
            // The listener itself, with the code as typed, goes to the callback, which can reach
            // the cart through the listener's cart field.
            cart.apiClient.postRequest("https://bookstore.example/api/wl/checkKupon", new FormBody.Builder().add("kupon", code).build(), new DonationCartDiscountCallback(this, code), null);
        }
    }

    /**
     * Removes one entry from the cart; DonationCartCheckoutCallback reloads the cart.
     */
    public static class CartUpdateListener implements View.OnClickListener {
        public final DonationCart cart;
        public final String id;
        public CartUpdateListener(DonationCart cart, String id) { this.cart = cart; this.id = id; }
        @Override
        public void onClick(View v) {
            // The callback gets this listener, from which it reaches the cart to reload it.
            cart.apiClient.postRequest("https://bookstore.example/api/wl/deleteTroli", new FormBody.Builder().add("id", id).build(), new DonationCartCheckoutCallback(this), null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_cart);
        apiClient = DatabaseHelper.getInstance(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        rootView = findViewById(R.id.rootView);
        loadingView = findViewById(R.id.loadingView);
        couponInputLayout = findViewById(R.id.couponInputLayout);
        couponAppliedLayout = findViewById(R.id.couponAppliedLayout);
        couponInput = findViewById(R.id.couponInput);
        applyButton = findViewById(R.id.applyButton);
        removeCouponButton = findViewById(R.id.removeCouponButton);
        subtotalText = findViewById(R.id.subtotalText);
        discountText = findViewById(R.id.discountText);
        grandTotalText = findViewById(R.id.grandTotalText);
        applyButton.setOnClickListener(new ApplyCouponListener(this));
        // couponCode is read when the button is tapped, so it is "-" unless a coupon was applied
        // after the last loadCart.
        findViewById(R.id.payButton).setOnClickListener(v -> startActivity(new Intent(this, PaymentMethods.class).putExtra("type", 0).putExtra("kupon", couponCode)));
        RecyclerView list = findViewById(R.id.cartList);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The binder runs for each bound row and sets a fresh remove listener every time, so a
        // recycled row never removes the entry it showed before.
        adapter = new RowAdapter(items, R.layout.row_donation_cart, (row, i) -> {
            HashMap item = (HashMap) items.get(i);
            RowAdapter.text(row, R.id.titleText, item.get("judul"));
            // For example, a harga of "25000" shows as Rp. 25,000. A non-numeric harga throws
            // NumberFormatException while the row is bound.
            RowAdapter.text(row, R.id.priceText, "Rp. " + formatter.format(Integer.parseInt((String) item.get("harga"))));
            row.findViewById(R.id.removeButton).setOnClickListener(new CartUpdateListener(this, (String) item.get("id")));
        });
        list.setAdapter(adapter);
        loadCart();
    }

    /**
     * Lists the cart again and shows its totals without a coupon.
     */
    public final void loadCart() {
        loadingView.setVisibility(View.VISIBLE);
        // Asks for page 1 with a limit of 100, so a single call is the only listing request the
        // cart makes.
        FormBody body = new FormBody.Builder().add("page", "1").add("limit", "100").build();
        apiClient.postRequest("https://bookstore.example/api/wl/listTroli", body, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                loadingView.setVisibility(View.GONE);
                try {
                    // items is cleared before parsing, so a non-200 reply, or one without data,
                    // leaves an empty cart with zero totals.
                    items.clear();
                    if (response.getInt("code") == 200 && response.has("data")) {
                        DatabaseHelper.fillListFromJson(items, response.getJSONArray("data"));
                    }
                    adapter.notifyDataSetChanged();
                    int total = 0;
                    // The subtotal is the sum of every harga; for example, 25000 and 50000 give
                    // 75000. A bad price throws here: the snackbar shows the error, and the totals
                    // and coupon state stay as they were.
                    for (Object item : items) total += Integer.parseInt((String) ((HashMap) item).get("harga"));
                    subtotal = grandTotal = total;
                    discountAmount = 0;
                    // Every reload drops any applied coupon, including the reload after an entry
                    // is removed, so a coupon must be applied again.
                    couponCode = "-";
                    subtotalText.setText("Rp. " + formatter.format(total));
                    discountText.setText("Rp. 0");
                    grandTotalText.setText("Rp. " + formatter.format(total));
                    // The coupon input is shown and the applied-coupon layout hidden, to match the
                    // reset couponCode.
                    couponInputLayout.setVisibility(View.VISIBLE);
                    couponAppliedLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Snackbar.make(rootView, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // Any error reply is treated as an ended session: the snackbar shows, and a
                // BROADCAST_LOGOUT intent goes to local receivers.
                Snackbar.make(rootView, getString(R.string.session_ended), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
            }
        }, null);
    }
}
