/*
 * Closes the dialog held by the given ReportDialog; that dialog field must be set before the
 * click.
 */
package app.dialog;

import android.view.View;

public class ReportDismissClickListener implements View.OnClickListener {
    public final ReportDialog owner;

    public ReportDismissClickListener(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
