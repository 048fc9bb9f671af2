/*
 * Reacts to a dialog being dismissed according to kind. Kind 0 stops the countdown timer of an
 * AutoCloseDialog owner, and any other kind finishes an OfflineReader owner.
 */
package app.dialog;

import android.content.DialogInterface;

import id.weldelin.kbk1011261.main.OfflineReader;

public final class DismissAction implements DialogInterface.OnDismissListener
{
	
	public final int kind;
	public final Object owner;
	public DismissAction (Object owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}
	
	@Override
	public final void onDismiss(DialogInterface d) {
		switch (kind) {
			default:
			{
				// Any kind other than 0 needs owner to be an OfflineReader, otherwise the cast
				// throws.
				OfflineReader reader = (OfflineReader)owner;
				reader.finish();
				break;
			}
			case 0:
			{
				AutoCloseDialog autoCloseDialog=(AutoCloseDialog)owner;
			
				// timer stays null if no countdown was ever attached.
				if (autoCloseDialog.timer!=null) autoCloseDialog.timer.cancel();
				break;
			}
		}
	}
	
}
