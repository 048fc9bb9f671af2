package app.download;

import androidx.appcompat.app.AlertDialog;

/**
 * The okhttp3.Callback of DatabaseHelper's POST requests: handles replies as GetResponseCallback does.
 */
public class PostResponseCallback extends GetResponseCallback {
    public PostResponseCallback(DatabaseHelper session, AlertDialog dialog, JsonCallback callback) {
        super(session, dialog, callback);
    }
}
