/*
 * Shows the outcome text of a payment from the status extra and closes on the button.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result of a payment: the int extra "status" is 2 (paid), 0 (pending) or 9 (failed).
 */
public class TransactionStatus extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);
        // A missing extra defaults to 9, and any value other than 2 or 0 falls to the failed text,
        // so 5 shows Pembayaran gagal.
        int status = getIntent().getIntExtra("status", 9);
        ((TextView) findViewById(R.id.statusText)).setText(status == 2 ? "Pembayaran berhasil" : status == 0 ? "Menunggu pembayaran" : "Pembayaran gagal");
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
    }
}
