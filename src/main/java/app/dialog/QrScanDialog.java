/*
 * Builds a dialog that shows a barcode scanner view with a label and a cancel button. create()
 * wires ScanCancelListener to the button and gives a ScanResultHandler to the scanner, which
 * starts decoding as the dialog is built. The intent, beepManager and listener fields are read by
 * create() or the result handler, so callers set them before those run.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import id.weldelin.kbk1011261.R;
import com.google.zxing.client.android.BeepManager;

public class QrScanDialog extends AlertDialog.Builder {
    public final DecoratedBarcodeView barcodeView;
    public final ImageButton cancelButton;
    public final TextView labelView;
    public AlertDialog dialog;
    public BeepManager beepManager;
    public Intent intent;
    public TextResultListener listener;
    public ScanResultHandler resultHandler;

    public QrScanDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.form_qr_scan, null);
        this.labelView = view.findViewById(R.id.label_qr_scan);
        this.setView(view);
        // Back presses and outside taps do not close it; in this code only the cancel button or a
        // scan result dismiss it.
        this.setCancelable(false);
        this.barcodeView = view.findViewById(R.id.scanner);
        this.cancelButton = view.findViewById(R.id.btn_qr_cancel);
    }

    @Override
    public final AlertDialog create() {
        this.dialog = super.create();
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.resultHandler = new ScanResultHandler(this);
        ScanCancelListener cancelClickListener = new ScanCancelListener(this);
        this.cancelButton.setOnClickListener(cancelClickListener);
        barcodeView.initializeFromIntent(intent);
        barcodeView.setStatusText("");
        // decodeSingle stops after the first decoded barcode, so the handler fires at most once
        // per create().
        barcodeView.decodeSingle(resultHandler);
        barcodeView.resume();
        return dialog;
    }


    public void setLabel(String label) {
        this.labelView.setText(label);
    }

}
