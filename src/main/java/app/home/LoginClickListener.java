/*
 * Signs a user into a partner directly from its card. A tap reads "id_mitra", "id_user" and
 * "kode_mitra" from the partner map, shows a progress dialog, and sends them with os=ANDROID as a
 * form POST through the adapter's DatabaseHelper.
 */
package app.home;

import android.view.View;

import app.dialog.ProgressDialog;

import java.util.HashMap;

import okhttp3.FormBody;

import id.weldelin.kbk1011261.R;

public class LoginClickListener implements View.OnClickListener {
    public final PartnerAdapter adapter;
    public final HashMap data;

    public LoginClickListener(PartnerAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        String mitraId = (String) data.get("id_mitra");
        String userId = (String) data.get("id_user");
        String kode = (String) data.get("kode_mitra");

        FormBody body = new FormBody.Builder()
                .add("os", "ANDROID")
                .add("kode", kode)
                .add("id_mitra", mitraId)
                .add("id_user", userId)
                .build();

        // The dialog is shown before the request starts, and the same AlertDialog is passed to
        // postRequest along with the callback, so it stays visible while the call runs.
        ProgressDialog progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setProgressText(adapter.context.getString(R.string.signing_in));
        androidx.appcompat.app.AlertDialog progressAlert = progressDialog.create();
        progressAlert.show();

        // Login replies are handled by LoginResponseCallback, not RegisterResponseCallback.
        LoginResponseCallback apiCallback = new LoginResponseCallback(adapter);
        adapter.apiClient.postRequest("https://partner.example/api/wl/directLogin", body, apiCallback, progressAlert);
    }
}
