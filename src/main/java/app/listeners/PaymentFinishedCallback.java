/*
 * Handles the end of the Midtrans payment UI for PaymentMethods. When the result carries a
 * response, it sends a cart broadcast for type 0, or a point/donation broadcast with a success
 * message for any other type. It then opens TransactionStatus with a code mapped from the result
 * status and closes the payment screen. A result with no response is ignored.
 */
package app.listeners;

import android.content.Intent;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import id.weldelin.kbk1011261.main.PaymentMethods;
import id.weldelin.kbk1011261.main.TransactionStatus;
import id.weldelin.kbk1011261.R;

public class PaymentFinishedCallback implements TransactionFinishedCallback {

    public final PaymentMethods screen;

    public PaymentFinishedCallback(PaymentMethods screen) {
        this.screen = screen;
    }

    @Override
    public final void onTransactionFinished(TransactionResult result) {
        // With no response nothing is broadcast and the screen stays open.
        if (result.getResponse() != null) {
            try {
                if (screen.type == 0) {
                    Intent intentBroadcast = new Intent("BROADCAST_CART");
                    LocalBroadcastManager.getInstance(screen.activity).sendBroadcast(intentBroadcast);
                } else {
                    Intent intentBroadcast = new Intent("BROADCAST_NEW_POINT_DONATION");
                    intentBroadcast.putExtra("message", screen.getString(R.string.payment_success));
                    LocalBroadcastManager.getInstance(screen.activity).sendBroadcast(intentBroadcast);
                }

                String status = result.getStatus();

                // Status code passed on to TransactionStatus; -1 means no status screen
                int action = -1;
                // For example "pending" gives 0 and starts TransactionStatus with status 0; any
                // other string keeps -1, so only the finish runs. A null status throws inside the
                // try and skips the finish.
                switch (status) {
                    case "success":
                        action = 2;
                        break;
                    case "pending":
                        action = 0;
                        break;
                    case "failed":
                        action = 9;
                        break;
                }

                if (action != -1) {
                    Intent intent = new Intent(screen.activity, TransactionStatus.class);
                    intent.putExtra("status", action);
                    screen.startActivity(intent);
                }

                // The payment screen closes whether or not a status screen was started.
                screen.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
