/*
 * On click, builds a new dialog from the ChoiceDialogBuilder, stores it in the handler's fragment
 * as pickerDialog and shows it. Each click creates another dialog and replaces the stored
 * reference.
 */
package app.dialog;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
	
	public final RegionFormFragment.ProvinceResponseHandler handler;
	public final ChoiceDialogBuilder builder;
	
	public ShowDialogClickListener(RegionFormFragment.ProvinceResponseHandler handler, ChoiceDialogBuilder builder){
		this.handler=handler;
		this.builder=builder;
	}
	
	@Override
	public final void onClick(View view){
		handler.fragment.pickerDialog=builder.create();
		handler.fragment.pickerDialog.show();
	}
}
