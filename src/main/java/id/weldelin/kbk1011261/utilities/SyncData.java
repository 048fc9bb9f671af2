/*
 * Pulls the first page of the user's shelf, saves it through populateBorrowTable, then starts the
 * downloads. There is one KBADownloader start for each missing book file and one BatchDownloader
 * start that carries every missing cover as two parallel arrays. Each book map supplies cover,
 * cover_file, filename and id. Any exception stops the sync and prints a stack trace.
 */
package id.weldelin.kbk1011261.utilities;

import android.app.IntentService;
import android.content.Intent;

import app.download.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Started after login: fetches the user's borrowed books, records them in the local borrow table
 * and downloads the covers (BatchDownloader) and book files (KBADownloader) not yet on the device,
 * so the offline shelf can show them.
 */
public class SyncData extends IntentService {
    public SyncData() {
        super("SyncData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DatabaseHelper session = DatabaseHelper.getInstance(this);
        try {
            // Fetches at most 100 entries from page 1; no further pages are requested.
            Request request = new Request.Builder().url("https://library.example/api/wl/bookshelf")
                    .post(new FormBody.Builder().add("page", "1").add("limit", "100").build()).build();
            Response response = session.httpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            response.close();
            // Checks the code field inside the JSON body, not the HTTP status; any other value
            // returns before the table is touched.
            if (json.getInt("code") != 200) return;
            ArrayList<HashMap<String, String>> books = new ArrayList<>();
            DatabaseHelper.fillListFromJson(books, json.getJSONArray("data"));
            session.populateBorrowTable(books);
            ArrayList<String> urls = new ArrayList<>(), files = new ArrayList<>();
            for (HashMap<String, String> book : books) {
                File cover = new File(getFilesDir(), book.get("cover_file"));
                // Only existence is checked, so a file already present is never fetched again. The
                // URL and path are added together, which keeps index i of urls matched to index i
                // of files; for example, three books with one cover already present give two-entry
                // arrays.
                if (!cover.exists()) {
                    urls.add(book.get("cover"));
                    files.add(cover.toString());
                }
                if (!new File(getFilesDir(), book.get("filename")).exists())
                    startService(new Intent(this, KBADownloader.class).putExtra("filename", book.get("filename")).putExtra("id_konten", book.get("id")));
            }
            // Started even when every cover exists; BatchDownloader's loop then runs zero times.
            startService(new Intent(this, BatchDownloader.class).putExtra("urls", urls.toArray(new String[0])).putExtra("files", files.toArray(new String[0])));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
