/*
 * Runs one blocking download per intent on the worker thread. The outcome starts as failure and
 * becomes completed only after the encrypted file has been written, so exactly one broadcast with
 * the id goes out for each intent, whatever happens.
 */
package id.weldelin.kbk1011261.utilities;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.DatabaseHelper;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a borrowed book ("id_konten") into the files directory as "filename", encrypted with
 * DatabaseHelper.encryptToFile, then broadcasts BROADCAST_DOWNLOAD_COMPLETED or
 * BROADCAST_DOWNLOAD_FAILED with the id_konten.
 */
public class KBADownloader extends IntentService {
    public KBADownloader() {
        super("KBADownloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String id = intent.getStringExtra("id_konten");
        // Stays at the failure action after any exception, a non-2xx status or an error while
        // encrypting.
        String action = "BROADCAST_DOWNLOAD_FAILED";
        try {
            Request request = new Request.Builder().url("https://library.example/api/wl/downloadKonten")
                    .post(new FormBody.Builder().add("id_konten", id).build()).build();
            Response response = DatabaseHelper.getInstance(this).httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // bytes() reads the whole reply into memory before it is encrypted to the file.
                DatabaseHelper.encryptToFile(response.body().bytes(), new File(getFilesDir(), intent.getStringExtra("filename")));
                action = "BROADCAST_DOWNLOAD_COMPLETED";
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent outside the try, so receivers hear back even when the request or the write throws.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action).putExtra("id_konten", id));
    }
}
