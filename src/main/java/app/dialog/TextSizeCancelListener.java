/*
 * Cancel handler for the text size dialog: it only dismisses the dialog, so the size listener is
 * never called.
 */
package app.dialog;

import android.view.View;

public class TextSizeCancelListener implements View.OnClickListener {
    public final TextSizeDialog owner;

    public TextSizeCancelListener(TextSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
