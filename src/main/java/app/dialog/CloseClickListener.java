/*
 * Click handler that dismisses the AlertDialog stored by CoverDialog's create(); it is used for
 * the close button.
 */
package app.dialog;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final CoverDialog dialog;

    public CloseClickListener(CoverDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
