/*
 * Handles the reply to the QR code request. On code 200 it shows the base64 qr image in a
 * QrCodeDialog, and otherwise it toasts the server's msg. A failed request sends the logout
 * broadcast.
 */
package app.profile;

import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog.QrCodeDialog;
import app.download.JsonCallback;
import app.util.AppUtils;

import org.json.JSONObject;

public class QrCodeResponseHandler implements JsonCallback {

    public final ProfileFragment fragment;

    public QrCodeResponseHandler(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject data) {
        try {
            // Re-enabled first, so a failure in the steps below cannot leave the button off; the
            // catch re-enables it as well.
            fragment.editPhotoButton.setEnabled(true);
            int code = data.getInt("code");
            if (code == 200) {
                String imageBase64 = data.getString("qr");
                // The base64 string goes to the dialog as received; decoding is left to
                // QrCodeDialog.
                new QrCodeDialog(fragment.appContext, imageBase64).create().show();
            } else {
                Toast.makeText(fragment.appContext, data.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached when code, qr or msg is missing or not of the expected type.
            fragment.editPhotoButton.setEnabled(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject data) {
        // A request error sends BROADCAST_LOGOUT through the app's local broadcast manager and
        // does not touch the button.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(fragment.appContext));
    }
}
