/*
 * Closes the owning QrCodeDialog's dialog when its close button is clicked.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	
	public final QrCodeDialog owner;
	
	public DismissClickListener(QrCodeDialog owner){
		this.owner=owner;
	}
	
	@Override 
	public final void onClick(View view){
		// QrCodeDialog.create sets owner.dialog before installing this listener, so the field is
		// set by the time a click arrives.
		owner.dialog.dismiss();
	}
	
}
