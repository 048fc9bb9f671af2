/*
 * Stores each selected text in the handler's fragment as provinceId, which SubmitClickListener
 * then checks and submits. A later selection overwrites an earlier one.
 */
package app.dialog;

public class TextValueListener implements ValueListener {
	
	public final RegionFormFragment.ProvinceResponseHandler handler;
	
	public TextValueListener(RegionFormFragment.ProvinceResponseHandler handler){
		this.handler=handler;
	}
	
	@Override
	public final void onValueSelected(String text){
		handler.fragment.provinceId=text;
	}
	
}
