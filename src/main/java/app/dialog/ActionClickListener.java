/*
 * Click handler for a ConfirmDialog: it dismisses that dialog first, then tells the dialog's
 * listener the action was confirmed.
 */
package app.dialog;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ActionClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();
        dialog.listener.onConfirmed();
    }
}
