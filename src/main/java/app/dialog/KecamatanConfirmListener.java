/*
 * Save-button handler for the district step of the region sheet: it forwards the picked district
 * id to the sheet's field listener and closes the sheet.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

public class KecamatanConfirmListener implements View.OnClickListener {
    public final RegionFormFragment.KecamatanResponseHandler owner;

    public KecamatanConfirmListener(RegionFormFragment.KecamatanResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RegionFormFragment fragment = owner.owner;

        // districtId stays null until KecamatanSelectListener stores a pick, so an early save only
        // shows the toast and leaves the sheet open.
        if (fragment.districtId != null) {
            FieldUpdateListener listener = fragment.formListener;
            String fieldName = fragment.fieldName;
            listener.updateField(fieldName, fragment.districtId);
            fragment.self.dismiss();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.kecsave), Toast.LENGTH_SHORT).show();
        }
    }
}
