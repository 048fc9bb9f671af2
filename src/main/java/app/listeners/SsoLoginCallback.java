/*
 * Completes an SSO login. From the reply's data object it takes id_user, username, nama, level and
 * url_foto, and from the top level it takes token. These are stored in the session as a credential
 * row, a credential map and the NIM. It then starts the SyncData service and opens Main in a
 * cleared task. A missing data object or any exception shows an error on the SSO screen.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import app.download.SsoCallback;

import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.SsoCallbackActivity;
import id.weldelin.kbk1011261.utilities.SyncData;

import java.util.HashMap;

import org.json.JSONObject;

public class SsoLoginCallback implements SsoCallback {

    public final SsoCallbackActivity activity;

    public SsoLoginCallback(SsoCallbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // The cast needs a JSONObject; any other type throws here, before the try block, so
        // showError is not called.
        JSONObject json = (JSONObject) data;

        try {
            JSONObject userObj = json.optJSONObject("data");
            if (userObj == null) {
                activity.showError("Data user tidak ditemukan");
                return;
            }
            // optString returns "" for absent fields, so a partial user object is saved with empty
            // values instead of failing.
            String id = userObj.optString("id_user");
            String nim = userObj.optString("username");
            String nama = userObj.optString("nama");
            String role = userObj.optString("level");
            String photo = userObj.optString("url_foto");
            String token = json.optString("token");

            // The row is "1" followed by id, username, nama, level and url_foto, in that order.
            activity.session.insertCredential(new String[]{"1", id, nim, nama, role, photo});

            HashMap<String, String> credential = new HashMap<>();
            credential.put("nama", nama);
            credential.put("token", token);
            credential.put("id_user", id);
            credential.put("username", nim);
            credential.put("level", role);
            credential.put("url_foto", photo);
            activity.session.setUserCredential(credential);

            activity.session.setNIM(nim);

            Context ctx = activity.activity;
            ctx.startService(new Intent(ctx, SyncData.class));

            Intent intent = new Intent(ctx, Main.class);
            // NEW_TASK combined with CLEAR_TASK empties the existing task, so pressing back in
            // Main does not return to the SSO screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            activity.startActivity(intent);
            activity.finish();
        } catch (Exception e) {
            activity.showError("Terjadi kesalahan saat menyimpan session: " + e.getMessage());
        }
    }

    @Override
    public final void onError(String message) {
        activity.showError(message);
    }
}
