package app.dialog;

import android.view.View;

/**
 * Closes the report dialog. owner.dialog must already exist when this is clicked.
 */
public class DismissClickListener2 implements View.OnClickListener {
    public final ReportDialog owner;

    public DismissClickListener2(ReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
