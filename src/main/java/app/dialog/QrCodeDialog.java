/*
 * Shows a cancelable dialog holding a close button and a QR code image of the given text, which
 * ZXing draws into a bitmap. While the dialog is alive, a local broadcast receiver for the action
 * BROADCAST_ADD_QR lets other parts of the app dismiss it. The receiver is registered in the
 * constructor and unregistered by the builder's dismiss listener. create() stores the dialog that
 * both the receiver and DismissClickListener dismiss, so create must run before such a broadcast
 * arrives.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import id.weldelin.kbk1011261.R;

public class QrCodeDialog extends AlertDialog.Builder {
	
	/**
	 * This uses the dialog field, which stays null until create() has run.
	 */
	public final BroadcastReceiver closeReceiver = new BroadcastReceiver () {
			@Override
			public final void onReceive(Context c, Intent intent) {
				dialog.dismiss();
			}
		};
	
	
	public AlertDialog dialog;
	public final Context context;
	public final ImageView qrImageView;
	public final ImageButton closeButton;

	public QrCodeDialog(Context context, String id) {
		super(context);
		this.context=context;
		
		View v = LayoutInflater.from(context).inflate(R.layout.dial_qr,null);
		setView(v);
		setCancelable(true);

		qrImageView = v.findViewById(R.id.qr_img);
		closeButton = v.findViewById(R.id.btn_close);
		
		// Generate QR Code
		try {
			Bitmap bitmap = null;
			BitMatrix bitMatrix;
			try {
				QRCodeWriter writer = new QRCodeWriter();
				// Asks for a 250 by 250 module matrix. The stride passed to setPixels below uses
				// the same 250.
				bitMatrix = writer.encode(
					id, 
					BarcodeFormat.QR_CODE, 
					250, 250
				);
			} catch (IllegalArgumentException e) {
				// Isi tidak valid: gambar dikosongkan
				bitMatrix = null;
			}
			
			if (bitMatrix != null) {
				int width = bitMatrix.getWidth();
				int height = bitMatrix.getHeight();
				// Holds one ARGB int per matrix cell in row order, so index y*width + x lines up
				// with setPixels.
				int[] pixels = new int[width * height];
				
				for (int y = 0; y < height; y++) {
					int offset = y * width;
					for (int x = 0; x < width; x++) {
						// Set cells become black and unset cells white. For example, at width 250
						// the cell (3, 2) lands at index 2*250 + 3 = 503.
						pixels[offset + x] = bitMatrix.get(x, y) ?
						android.graphics.Color.BLACK : android.graphics.Color.WHITE;
					}
				}
				
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				// The stride of 250 is the number of array entries setPixels steps over between
				// rows, and it equals the width requested from the encoder.
				bitmap.setPixels(pixels, 0, 250, 0, 0, width, height);
			}
			qrImageView.setImageBitmap(bitmap);
			
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		// Unregistering when the dialog is dismissed pairs with the registration below, so the
		// receiver does not outlive the dialog.
		setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public final void onDismiss(DialogInterface di) {
					LocalBroadcastManager.getInstance(context).unregisterReceiver(closeReceiver);
				}
			});
			
			// The receiver is registered as soon as the builder is constructed, before create() or
			// show() runs.
			LocalBroadcastManager.getInstance(this.context).registerReceiver(closeReceiver,new IntentFilter("BROADCAST_ADD_QR"));
		
	}
	
	@Override
	public final AlertDialog create() {
		dialog=super.create();

		Window win=dialog.getWindow();
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		DismissClickListener listener = new DismissClickListener(this);
		// The close button is wired only here, once the dialog it dismisses exists.
		closeButton.setOnClickListener(listener);
		return dialog;
	}
}
