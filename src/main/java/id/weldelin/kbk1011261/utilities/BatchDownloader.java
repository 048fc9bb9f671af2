/*
 * Starts one HTTP download for each entry of the urls extra, using the DatabaseHelper instance's
 * OkHttp client, and writes each one to the path at the same index of the files extra.
 */
package id.weldelin.kbk1011261.utilities;

import android.app.IntentService;
import android.content.Intent;

import app.download.DatabaseHelper;
import app.download.FileDownloadCallback;

import java.io.File;

import okhttp3.Request;

/**
 * Downloads each URL of the "urls" extra to the path at the same index of "files".
 */
public class BatchDownloader extends IntentService {
    public BatchDownloader() {
        super("BatchDownloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] urls = intent.getStringArrayExtra("urls");
        String[] files = intent.getStringArrayExtra("files");
        // Both extras must be present, and files must be at least as long as urls. enqueue returns
        // at once, so this loop does not wait for any file to be written.
        for (int i = 0; i < urls.length; i++) {
            DatabaseHelper.getInstance(this).httpClient.newCall(new Request.Builder().url(urls[i]).build())
                    .enqueue(new FileDownloadCallback(this, new File(files[i])));
        }
    }
}
