/*
 * Builds a non-cancelable alert dialog whose message text can be changed from outside and whose
 * single stay button goes through ClickAction kind 0 with the given ReaderStayListener. create()
 * stores the built dialog in the dialog field and attaches DismissAction kind 0, which cancels
 * whatever CountDownTimer is stored in timer, so a countdown stops whenever the dialog goes away.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk1011261.R;

public class AutoCloseDialog extends AlertDialog.Builder {
	
	// Variabel instance dialog untuk string dinamis
	public final TextView messageView;
	public AlertDialog dialog;
	/**
	 * Set by callers. While it is null, dismissing the dialog cancels nothing.
	 */
	public CountDownTimer timer;
	
	public AutoCloseDialog(Context context, ReaderStayListener listener) {
		super(context);
		
		View v = LayoutInflater.from(context).inflate(R.layout.dial_autoclose, null);
		messageView = v.findViewById(R.id.tv_message);
		
		MaterialButton btnStay = v.findViewById(R.id.btn_stay);
		
		btnStay.setOnClickListener(new ClickAction(0,this,listener));
		
		setView(v);
		// The back button and outside taps cannot close it, so only the stay button or code
		// calling dismiss can.
		setCancelable(false);
	}
	
	@Override
	public final AlertDialog create() {
		dialog = super.create();
		// The dialog is stored before it is returned so that ClickAction can dismiss it later.
		dialog.setOnDismissListener(new DismissAction(this,0));
		
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		return dialog;
	}
	
	// Helper untuk update teks pesan
	public void setMessage(String message) {
		// findViewById returns null when the layout lacks tv_message, and this check keeps
		// setMessage from throwing in that case.
		if (messageView != null) {
			messageView.setText(message);
		}
	}
}
