/*
 * Runs the registration once the user confirms. It takes the adapter and partner map from the
 * click listener that created it, shows a partner_registering progress dialog, and posts a form
 * with only "id_mitra" through the adapter's DatabaseHelper. RegisterResponseCallback receives the
 * reply, and the progress dialog is passed along with it.
 */
package app.home;

import app.dialog.SimpleActionListener;
import app.dialog.ProgressDialog;

import java.util.HashMap;

import okhttp3.FormBody;

import id.weldelin.kbk1011261.R;

public class RegisterPartner implements SimpleActionListener {
    public final RegisterClickListener clickHandler;

    public RegisterPartner(RegisterClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onConfirmed() {
        PartnerAdapter adapter = clickHandler.adapter;

        HashMap mitraData = clickHandler.data;

        String mitraId = (String) mitraData.get("id_mitra");
        String mitraName = (String) mitraData.get("nama_mitra");

        ProgressDialog progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setProgressText(adapter.context.getString(R.string.partner_registering));
        androidx.appcompat.app.AlertDialog progressAlert = progressDialog.create();
        progressAlert.show();

        FormBody body = new FormBody.Builder()
                .add("id_mitra", mitraId)
                .build();
        RegisterResponseCallback apiCallback = new RegisterResponseCallback(adapter);

        adapter.apiClient.postRequest("https://partner.example/api/wl/directRegistration", body, apiCallback, progressAlert);
    }
}
