package app.dialog;

import android.view.View;

/**
 * Every click builds a new picker dialog from the same builder and stores it in pickerDialog,
 * replacing any earlier one.
 */
public class OpenCityDialogListener implements View.OnClickListener {
    public final RegionFormFragment.CityResponseHandler owner;
    public final MessageDialogBuilder2 dialogBuilder;

    public OpenCityDialogListener(RegionFormFragment.CityResponseHandler owner, MessageDialogBuilder2 builder) {
        this.owner = owner;
        this.dialogBuilder = builder;
    }

    @Override
    public final void onClick(View v) {
        owner.owner.pickerDialog = dialogBuilder.create();
        owner.owner.pickerDialog.show();
    }
}
