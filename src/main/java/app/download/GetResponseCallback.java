/*
 * An okhttp Callback that moves DatabaseHelper's replies onto the main thread. The body is read on
 * okhttp's thread and then posted. The optional progress dialog is dismissed first, after which
 * the parsed JSON goes to onError for a 401 and to onResponse for every other status code.
 */
package app.download;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

/**
 * Hands a reply of DatabaseHelper's requests back on the main thread: the dialog passed in is
 * dismissed, a 401 goes to onError (the session is refused), any other JSON reply to onResponse.
 */
public class GetResponseCallback implements Callback {
    public final DatabaseHelper session;
    public final AlertDialog dialog;
    public final JsonCallback callback;

    public GetResponseCallback(DatabaseHelper session, AlertDialog dialog, JsonCallback callback) {
        this.session = session;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On a network failure only the dialog closes; neither JsonCallback method is called.
        Log.e("[APP]", "REQUEST FAILED: " + call.request().url(), e);
        DatabaseHelper.runOnMainThread(this::dismiss);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // Read here, off the main thread: string() blocks, consumes the body once and closes it.
        String body = response.body().string();
        DatabaseHelper.runOnMainThread(() -> {
            dismiss();
            try {
                JSONObject json = new JSONObject(body);
                // Only 401 counts as refused. Other error codes with a JSON body, such as 500,
                // still reach onResponse.
                if (code == 401) {
                    callback.onError(json);
                } else {
                    callback.onResponse(json);
                }
            } catch (JSONException e) {
                AppUtils.logError("[APP]", e);
            }
        });
    }

    private void dismiss() {
        // The dialog may be null or already closed by the user.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
