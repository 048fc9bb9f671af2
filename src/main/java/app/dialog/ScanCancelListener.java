/*
 * Cancel handler for the scanner dialog: it dismisses the dialog without passing any text to the
 * result listener.
 */
package app.dialog;

import android.view.View;

public class ScanCancelListener implements View.OnClickListener {
    public final QrScanDialog scanner;

    public ScanCancelListener(QrScanDialog scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onClick(View v) {
        scanner.dialog.dismiss();
    }
}
