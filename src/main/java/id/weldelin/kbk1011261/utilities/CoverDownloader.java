/*
 * Fetches one cover image synchronously on the IntentService worker thread. It calls
 * CoverDownloadCallback's onResponse or onFailure directly instead of enqueueing the call, so each
 * intent is finished before the next one starts.
 */
package id.weldelin.kbk1011261.utilities;

import android.app.IntentService;
import android.content.Intent;

import app.download.CoverDownloadCallback;
import app.download.DatabaseHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Saves the image at "coverURL" to the path "coverFile", one intent at a time.
 */
public class CoverDownloader extends IntentService {
    public File coverFile;

    public CoverDownloader() {
        super("CoverDownloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Assigned for each intent before the callback is built, so while the callback runs this
        // field holds the current intent's path.
        coverFile = new File(intent.getStringExtra("coverFile"));
        Call call = DatabaseHelper.getInstance(this).httpClient.newCall(new Request.Builder().url(intent.getStringExtra("coverURL")).build());
        CoverDownloadCallback callback = new CoverDownloadCallback(this);
        try {
            // Any IOException thrown inside the try goes to onFailure; other exceptions are not
            // caught here.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }
}
