/*
 * Handles button clicks by kind: kind 0 handles the auto-close dialog's stay button, and any other
 * kind runs a wrapped listener and then dismisses a Snackbar. target and extra are untyped, so
 * each kind relies on the caller passing the matching types.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.ContentReader;
import app.dispatch.CallbackDispatcher;

public final class ClickAction implements View.OnClickListener {
	
	public final int kind;
	public final Object target;
	public final Object extra;
	
	public ClickAction (int kind, Object target, Object extra) {
		
		this.kind=kind;
		this.target=target;
		this.extra=extra;
		
	}
	
	@Override
	public final void onClick(View view){
		switch (kind) {
			// This branch expects target to be a Snackbar and extra to be a non-null
			// View.OnClickListener. The wrapped listener runs before the bar is dismissed.
			default:{
				Snackbar bar=(Snackbar) target;
				View.OnClickListener listener=(View.OnClickListener)extra;
				listener.onClick(view);
				bar.dismiss();
				break;
			}
			case 0:{
				AutoCloseDialog autoCloseDialog=(AutoCloseDialog) target;
				final ReaderStayListener listener = (ReaderStayListener) extra;
				if (listener != null) {
					// Batalkan callback yang tertunda di reader, lalu jalankan ulang timernya
					CallbackDispatcher dispatcher = (CallbackDispatcher) listener;
					ContentReader reader = (ContentReader) dispatcher.target;
					Handler handler = reader.handler;
					// Both pending runnables are removed before resetInactivityTimer, so no
					// earlier inactivity or warning callback fires after the user chooses to stay.
					handler.removeCallbacks(reader.inactivityRunnable);
					handler.removeCallbacks(reader.warningRunnable);
					Dialog warningDialog = reader.activeDialog;
					if (warningDialog != null && warningDialog.isShowing()) {
						reader.activeDialog.dismiss();
					}
					reader.resetInactivityTimer();
				}
				// This field is still null if create() was never called on the builder.
				AlertDialog dialog = autoCloseDialog.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
		}
	}
	
}
