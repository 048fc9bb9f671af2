/*
 * Receives the value picked in the city list dialog and stores it as the region sheet's cityId,
 * replacing any earlier pick, for CityConfirmListener to send.
 */
package app.dialog;

public class CitySelectListener implements ValueListener {
    public final RegionFormFragment.CityResponseHandler cityOwner;

    public CitySelectListener(RegionFormFragment.CityResponseHandler cityOwner) {
        this.cityOwner = cityOwner;
    }

    @Override
    public final void onValueSelected(String selectedValue) {
        RegionFormFragment fragment = cityOwner.owner;
        fragment.cityId = selectedValue;
    }
}
