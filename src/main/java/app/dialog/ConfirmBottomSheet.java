/*
 * Wraps a cancelable Material bottom sheet built from the dial_confirm layout and gives setters
 * for its title, its message, and the labels and click listeners of its two buttons. Callers
 * configure it through these setters and then show the public dialog themselves. The setters never
 * dismiss the sheet, so a listener that should close it must call dismiss on dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk1011261.R;

public class ConfirmBottomSheet {
	public final BottomSheetDialog dialog;
	public final TextView messageView, titleView;
	public final MaterialButton positiveButton, negativeButton;
	
	public ConfirmBottomSheet(Context context) {
		dialog = new BottomSheetDialog(context);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dial_confirm);
		
		// These lookups must come after setContentView, because before it the dialog has no
		// content to search. Each setter below assumes its view was found and is not null.
		titleView=dialog.findViewById(R.id.tv_title);
		messageView = dialog.findViewById(R.id.tv_message);
		positiveButton = dialog.findViewById(R.id.btn_positive);
		negativeButton = dialog.findViewById(R.id.btn_negative);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	public void setNegativeLabel(String label){
		negativeButton.setText(label);
	}
	
	public void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
	
	public void setPositiveLabel(String label){
		positiveButton.setText(label);
	}
	
	/**
	 * Setting a listener replaces any earlier listener on the button.
	 */
	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
}
