/*
 * Receives the value picked in the district list dialog and stores it as the region sheet's
 * districtId, replacing any earlier pick, for KecamatanConfirmListener to send.
 */
package app.dialog;

public class KecamatanSelectListener implements ValueListener {
    public final RegionFormFragment.KecamatanResponseHandler owner;

    public KecamatanSelectListener(RegionFormFragment.KecamatanResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueSelected(String selectedValue) {
        RegionFormFragment fragment = owner.owner;
        fragment.districtId = selectedValue;
    }
}
