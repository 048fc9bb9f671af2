/*
 * Click handler for a MessageDialogBuilder: it dismisses that builder's dialog first, then calls
 * the builder listener's onConfirmed.
 */
package app.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final MessageDialogBuilder dialog;

    public ConfirmClickListener(MessageDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.listener.onConfirmed();
    }
}
