/*
 * Submits the province chosen in RegionFormFragment. If a provinceId is set, it passes the field
 * name and id to the form listener and dismisses the fragment. Otherwise it shows a short toast
 * asking the user to choose.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

public class SubmitClickListener implements View.OnClickListener {
	
	public final RegionFormFragment.ProvinceResponseHandler handler;
	
	public SubmitClickListener(RegionFormFragment.ProvinceResponseHandler handler) {
		this.handler=handler;
	}
	
	@Override
	public final void onClick(View v) {
		final RegionFormFragment fragment=handler.fragment;
		// TextValueListener sets provinceId when a value is picked, and it is null before any
		// pick.
		if (fragment.provinceId != null) {
			
			fragment.formListener.updateField(fragment.fieldName, fragment.provinceId);
			
			fragment.self.dismiss();
			
		} else {
			Toast.makeText(fragment.context,fragment.getString(R.string.text_data_must_chosen),Toast.LENGTH_SHORT).show();
		}
	}
}
