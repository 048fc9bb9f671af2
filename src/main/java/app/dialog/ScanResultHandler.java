/*
 * Receives the one barcode decoded by the scanner dialog: it beeps and vibrates, closes the
 * dialog, then passes the text on, so the listener runs after closing.
 */
package app.dialog;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

public class ScanResultHandler implements BarcodeCallback {
    public final QrScanDialog scanner;

    public ScanResultHandler(QrScanDialog scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        scanner.beepManager.playBeepSoundAndVibrate();
        scanner.dialog.dismiss();
        scanner.listener.onTextEntered(result.getText());
    }
}
