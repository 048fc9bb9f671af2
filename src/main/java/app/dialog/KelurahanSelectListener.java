/*
 * Receives the value picked in the village list dialog and stores it as the region sheet's
 * villageId, replacing any earlier pick, for KelurahanConfirmListener to send.
 */
package app.dialog;

public class KelurahanSelectListener implements ValueListener {
    public final RegionFormFragment.KelurahanResponseHandler owner;

    public KelurahanSelectListener(RegionFormFragment.KelurahanResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueSelected(String selectedValue) {
        RegionFormFragment fragment = owner.owner;
        fragment.villageId = selectedValue;
    }
}
