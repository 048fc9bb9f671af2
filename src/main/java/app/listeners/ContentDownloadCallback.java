/*
 * Handles the reply to a content download: when the HTTP status is 200 it passes the body bytes to
 * reader.apiClient.encryptToFile, which writes to reader.fileName under the activity's files
 * directory, and then posts a ReaderPrepareRunnable to the main thread. Failures and other
 * statuses do nothing.
 */
package app.listeners;

import app.download.NetworkCallback;

import id.weldelin.kbk1011261.main.ContentReader;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

public class ContentDownloadCallback implements NetworkCallback {

    public final ContentReader reader;

    public ContentDownloadCallback(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onFailure(IOException exception) {

    }

    @Override
    public final void onResponse(Response response) {
        if (response.code() == 200) {
            File decrypted = new File(reader.activity.getFilesDir(), reader.fileName);
            try {
                reader.apiClient.encryptToFile(response.body().bytes(), decrypted);
                // This is posted only after the write returns, so the preparation step sees a
                // finished file; if the write throws, this step is skipped.
                reader.apiClient.runOnMainThread(new ReaderPrepareRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
