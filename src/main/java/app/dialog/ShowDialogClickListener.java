package app.dialog;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
	
	public final RegionFormFragment.Holder holder;
	public final MessageDialogBuilder2 builder;
	
	public ShowDialogClickListener(RegionFormFragment.Holder holder, MessageDialogBuilder2 builder){
		this.holder=holder;
		this.builder=builder;
	}
	
	@Override
	public final void onClick(View view){
		// A fresh dialog is built on each click and replaces the earlier pickerDialog reference.
		holder.fragment.pickerDialog=builder.create();
		holder.fragment.pickerDialog.show();
	}
}
