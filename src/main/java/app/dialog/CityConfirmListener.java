/*
 * Save-button handler for the city step of the region sheet: it forwards the picked city id to the
 * sheet's field listener and closes the sheet.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

public class CityConfirmListener implements View.OnClickListener {
    public final RegionFormFragment.CityResponseHandler owner;

    public CityConfirmListener(RegionFormFragment.CityResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RegionFormFragment fragment = owner.owner;

        // cityId stays null until CitySelectListener stores a pick, so an early save only shows
        // the toast and leaves the sheet open.
        if (fragment.cityId != null) {
            FieldUpdateListener listener = fragment.formListener;
            String fieldName = fragment.fieldName;
            listener.updateField(fieldName, fragment.cityId);
            fragment.self.dismiss();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.citysave), Toast.LENGTH_SHORT).show();
        }
    }
}
