package app.dialog;

public class TextValueListener implements ValueListener {
	
	public final RegionFormFragment.Holder holder;
	
	public TextValueListener(RegionFormFragment.Holder holder){
		this.holder=holder;
	}
	
	@Override
	public final void onValueSelected(String text){
		// The selected value is stored as provinceId, which SubmitClickListener requires to be
		// non-null.
		holder.fragment.provinceId=text;
	}
	
}
