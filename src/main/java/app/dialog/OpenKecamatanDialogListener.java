/*
 * Click handler for the district row button: each click builds a fresh picker from the shared
 * builder, stores it in the sheet's pickerDialog in place of the last one, and shows it.
 */
package app.dialog;

import android.view.View;

public class OpenKecamatanDialogListener implements View.OnClickListener {
    public final RegionFormFragment.KecamatanResponseHandler owner;
    public final ChoiceDialogBuilder dialogBuilder;

    public OpenKecamatanDialogListener(RegionFormFragment.KecamatanResponseHandler owner, ChoiceDialogBuilder builder) {
        this.owner = owner;
        this.dialogBuilder = builder;
    }

    @Override
    public final void onClick(View v) {
        owner.owner.pickerDialog = dialogBuilder.create();
        owner.owner.pickerDialog.show();
    }
}
