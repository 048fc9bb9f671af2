/*
 * Handles the server's answer to the reader's access request. Code 200 copies the speech
 * permission, the remote file URL and the page index into the ContentReader and then starts
 * fetchDetailContent; any other code shows the server's msg in a dialog whose close action
 * finishes the reader.
 */
package app.listeners;

import app.dialog.MessageDialogBuilder;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.main.ContentReader;

import org.json.JSONObject;

public class ContentReaderResponseHandler implements JsonCallback {
    public final ContentReader reader;
    public ContentReaderResponseHandler(ContentReader reader) { this.reader = reader; }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                boolean unused = response.getString("copyDaftarPustaka").equals("1");
                // Only the exact string "1" enables speech; any other value turns it off.
                this.reader.ttsAllowed = response.getString("bacakan").equals("1");
                int unused2 = response.getInt("copyTextInfo");
                this.reader.remoteFileUrl = response.getString("url");
                this.reader.pageIndex = response.getInt("page_index");
                ContentReader.fetchDetailContent(this.reader);
            } else {
                MessageDialogBuilder alertDialog = new MessageDialogBuilder(this.reader.activity, new FinishOnCloseCallback(this));
                alertDialog.setMessage(response.getString("msg"));
                alertDialog.create().show();
            }
        } catch (Exception e) {
            // A missing or mistyped field ends handling here, so fields already copied stay set
            // and fetchDetailContent is not reached.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject json) {}
}
