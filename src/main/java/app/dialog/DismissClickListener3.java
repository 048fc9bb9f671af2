package app.dialog;

import android.view.View;

/**
 * ReportDialog cancel button: closes without sending. Its dialog field is set only in create().
 */
public class DismissClickListener3 implements View.OnClickListener {
    public final ReportDialog dialog;

    public DismissClickListener3(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
