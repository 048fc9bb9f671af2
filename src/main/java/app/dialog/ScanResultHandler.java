package app.dialog;

import app.scan.ScanListener;
import app.scan.ScanResult;

public class ScanResultHandler implements ScanListener {
    public final QrScanDialog scanner;

    public ScanResultHandler(QrScanDialog scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onScanResult(ScanResult result) {
        // The scanner is closed before the text is handed on. scanner.listener must be non-null by
        // this point.
        scanner.captureHelper.onScanComplete();
        scanner.dialog.dismiss();
        scanner.listener.onTextEntered(result.getText());
    }
}
