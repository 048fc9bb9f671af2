/*
 * Click listener that ends the TransactionDetail activity it holds, so the screen beneath it in
 * the back stack shows again.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.TransactionDetail;

public class TransactionDetailCloseClickListener implements View.OnClickListener {
    public final TransactionDetail detail;

    public TransactionDetailCloseClickListener(TransactionDetail detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View view) {
        // Closes the transaction detail screen.
        detail.finish();
    }
}
