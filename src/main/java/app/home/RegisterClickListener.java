/*
 * Confirms a partner registration. On tap it builds a ChoiceDialogBuilder dialog with the
 * confirm_title and confirm_daftar strings and hands it a RegisterPartner bound to this listener,
 * which later reads the adapter and partner map kept here.
 */
package app.home;

import android.view.View;

import app.dialog.ChoiceDialogBuilder;

import java.util.HashMap;

import id.weldelin.kbk1011261.R;

/**
 * Handler for the register button. It only asks for confirmation; the request itself is sent from
 * RegisterPartner.onConfirmed.
 */
public class RegisterClickListener implements View.OnClickListener {
    public final PartnerAdapter adapter;
    public final HashMap data;

    public RegisterClickListener(PartnerAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        ChoiceDialogBuilder dialogBuilder = new ChoiceDialogBuilder(this.adapter.context, new RegisterPartner(this));
        dialogBuilder.setAlertMessage(this.adapter.context.getString(R.string.confirm_daftar));
        dialogBuilder.setAlertTitle(this.adapter.context.getString(R.string.confirm_title));
        dialogBuilder.create().show();
    }
}
