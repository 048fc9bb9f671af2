/*
 * Builds a non-cancelable dialog with a transparent window from a given layout, which defaults to
 * dial_progress. Callers can change two text views after it is created. Whether both views exist
 * depends on the layout passed in.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk1011261.R;

public class ProgressDialog extends AlertDialog.Builder{
	
	public AlertDialog dialog;
	public final TextView progressView, subTitleView;
	
	public ProgressDialog(Context context){
		this(context, R.layout.dial_progress);
	}
	
	/** With custom_dialog (title and subtitle) it shows a message instead. */
	public ProgressDialog(Context context, int layout){
		super(context);
		View v = LayoutInflater.from(context).inflate(layout,null);
		setView(v);
		// The user cannot close it, so the caller must dismiss the dialog field when the work is
		// done.
		setCancelable(false);
		progressView=v.findViewById(R.id.textView);
		// findViewById returns null when the layout lacks an id. setProgressText or setSubTitle on
		// that view then throws NullPointerException.
		subTitleView=v.findViewById(R.id.subtitle);
	}
	
	@Override
	public final AlertDialog create(){
		dialog=super.create();
		Window win=dialog.getWindow();
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}
	
	public void setProgressText(String text) {
		progressView.setText(text);
	}
	
	public void setSubTitle(String text) {
		subTitleView.setText(text);
	}
	
}
