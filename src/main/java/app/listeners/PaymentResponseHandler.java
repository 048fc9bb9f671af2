/*
 * Handles the server reply to a payment order from PaymentMethods. On code 200, with provider
 * MIDTRANS and a payment method resolved, it opens WebActivity on the reply's url and starts the
 * Midtrans payment UI with the reply's token. It then broadcasts a cart refresh and finishes the
 * screen. Other codes show the reply's msg in the error view. A parse failure shows a snackbar,
 * and a failed request shows a snackbar and broadcasts logout.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.midtrans.sdk.corekit.core.MidtransSDK;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;
import id.weldelin.kbk1011261.main.PaymentMethods;
import id.weldelin.kbk1011261.main.WebActivity;

import org.json.JSONObject;
import id.weldelin.kbk1011261.R;

public class PaymentResponseHandler implements JsonCallback {

    public final PaymentMethods screen;

    public PaymentResponseHandler(PaymentMethods screen) {
        this.screen = screen;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            final int code = response.getInt("code");
            if (code == 200) {
                // The value is discarded; the read only requires id_po to exist, and if it is
                // missing the outer catch shows the error in a snackbar.
                response.getString("id_po");
                // Any provider other than MIDTRANS leaves the screen as it is.
                if (screen.provider.equals("MIDTRANS")) {
                    screen.selectedMethod = PaymentMethods.resolveSelectedMethod(screen);
                    if (screen.selectedMethod != null) {
                        // A missing token or url is caught here with a toast, yet the cart
                        // broadcast and the finish below still run.
                        try {
                            response.getString("token");
                            String url = response.getString("url");
                            Intent intent = new Intent(screen.activity, WebActivity.class);
                            intent.putExtra("url", url);
                            screen.startActivity(intent);
                            MidtransSDK.getInstance().startPaymentUiFlow(screen.activity, response.getString("token"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(screen.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        Intent intentBroadcast = new Intent("BROADCAST_CART");
                        LocalBroadcastManager.getInstance(screen.activity).sendBroadcast(intentBroadcast);
                        screen.finish();
                    } else {
                        // Without a resolved method the screen stays open and only a toast is
                        // shown.
                        Toast.makeText(screen.activity, screen.getString(R.string.error_payment_method), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                screen.loadingView.setVisibility(View.GONE);
                screen.errorView.setVisibility(View.VISIBLE);
                String msg = response.getString("msg");
                screen.errorText.setText(msg);
            }
        } catch (Exception e) {
            Snackbar.make(screen.contentView, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        Snackbar.make(screen.contentView, screen.getString(R.string.error_connect), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(screen.activity));
    }
}
