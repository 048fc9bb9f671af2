/*
 * Opens a transaction's payment page in a browser, building the address from the transaction's PO
 * number; without a number it shows a short toast instead.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.TransactionDetail;

public class PaymentLinkClickListener implements View.OnClickListener {
    public final TransactionDetail detail;
    public PaymentLinkClickListener(TransactionDetail detail) { this.detail = detail; }
    @Override public final void onClick(View view) {
        // A null PO number and an empty one both take the toast branch, so no malformed address is
        // opened.
        if (detail.poNumber != null && !detail.poNumber.isEmpty()) {
            String url = "https://donasi.readerapp.example/pembayaran/" + detail.poNumber;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            detail.startActivity(browserIntent);
        } else {
            Toast.makeText(detail.activity, "Nomor PO tidak tersedia", Toast.LENGTH_SHORT).show();
        }
    }
}
