/*
 * Shows one transaction passed in as the serialized list row and offers its payment link. The row
 * is bound with TransactionList.bindRow, so it shows the same four fields as the list. id_po is
 * kept in poNumber, and PaymentLinkClickListener receives this activity.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.listeners.TransactionDetailCloseClickListener;
import app.listeners.PaymentLinkClickListener;

import java.util.HashMap;

/**
 * One transaction of TransactionList (extra "data", the list row), with a link to its payment page.
 */
public class TransactionDetail extends AppCompatActivity {
    public final TransactionDetail activity = this;
    public String poNumber;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        // The data extra must be present; without it data is null and the get on the next line
        // throws.
        HashMap data = (HashMap) getIntent().getSerializableExtra("data");
        poNumber = (String) data.get("id_po");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new TransactionDetailCloseClickListener(this));
        TransactionList.bindRow(findViewById(R.id.transactionRow), data);
        findViewById(R.id.payButton).setOnClickListener(new PaymentLinkClickListener(this));
    }
}
