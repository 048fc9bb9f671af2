/*
 * Save-button handler for the village step of the region sheet: it forwards the picked village id
 * to the sheet's field listener and closes the sheet.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

public class KelurahanConfirmListener implements View.OnClickListener {
    public final RegionFormFragment.KelurahanResponseHandler owner;

    public KelurahanConfirmListener(RegionFormFragment.KelurahanResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RegionFormFragment fragment = owner.owner;

        // villageId stays null until KelurahanSelectListener stores a pick, so an early save only
        // shows the toast and leaves the sheet open.
        if (fragment.villageId != null) {
            FieldUpdateListener listener = fragment.formListener;
            String fieldName = fragment.fieldName;
            listener.updateField(fieldName, fragment.villageId);
            fragment.self.dismiss();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.kelsave), Toast.LENGTH_SHORT).show();
        }
    }
}
