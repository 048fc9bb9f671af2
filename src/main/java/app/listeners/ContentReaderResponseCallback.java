/*
 * Handles a JSON reply for the content reader. Code 200 passes the whole reply to
 * ContentReader.showRemainingLoans. Any other code shows the reply's msg in a message dialog whose
 * confirm action does nothing. A missing code or msg is only logged, and onError broadcasts
 * BROADCAST_LOGOUT locally.
 */
package app.listeners;

import app.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.MessageDialogBuilder;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.ContentReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentReaderResponseCallback implements JsonCallback
{

    public final ContentReader reader;

    public ContentReaderResponseCallback(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int errorCode = response.getInt("code");
            try {
                if (errorCode == 200) {
                    ContentReader.showRemainingLoans(reader, response);
                } else {
                    MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(reader.activity, new NoOpCallback(this));
                    dialogBuilder.setMessage(response.getString("msg"));
                    dialogBuilder.create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        // The error reply is not read, so every error call ends in a logout broadcast.
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.activity));
    }
}
