/*
 * Processes the reply to a read request and prepares the reader. A 200 reply fills the reading
 * flags, page, language, borrow id and download URL, derives the local file name, writes these
 * into the book data, starts text-to-speech, then opens the local copy or downloads it. Other
 * replies either send the user to login or show a message dialog whose dismissal closes the
 * reader. The error callback logs out and goes to login.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import app.download.DatabaseHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import id.weldelin.kbk1011261.main.ContentReader;

import java.io.File;

import org.json.JSONObject;

import app.util.AppUtils;
import id.weldelin.kbk1011261.R;

public class BookReadResponseHandler implements app.download.JsonCallback {
    public final ContentReader reader;

    public BookReadResponseHandler(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onResponse(JSONObject json) {
        try {
            Log.d("", "[DEEPLINK] requestBaca response code: " + json.optInt("code") + ", msg: " + json.optString("msg"));
            // A missing or non-numeric code, or any later failure, jumps to the catch, which only
            // prints the trace, so the reader gets no further setup.
            int code = json.getInt("code");
            if (code == 200) {
                AppUtils.sendBroadcast("BROADCAST_TOTAL_READ", LocalBroadcastManager.getInstance(reader.activity));
                Log.d("", "[JSON]");
                Log.d("", json.toString());
                Integer.valueOf(json.optString("copyTextInfo", "0"));
                "1".equals(json.optString("copyDaftarPustaka", "0"));
                // Text-to-speech is allowed only when the field is exactly "1"; an absent field
                // counts as "0".
                reader.ttsAllowed = "1".equals(json.optString("bacakan", "0"));
                // The page last reached, unless the reader was opened at a given page (a search hit).
                if (!reader.hasPendingGoto) reader.pageIndex = Integer.valueOf(json.optString("page_index", "0"));
                // This check comes after the saved page so that a search hit overrides it; it also
                // sets the pending jump and stores the search keyword.
                if (reader.bookData.has("search_page_index")) {
                    reader.pageIndex = Integer.valueOf(reader.bookData.getString("search_page_index"));
                    reader.hasPendingGoto = true;
                    reader.searchKeyword = reader.bookData.getString("keyword");
                }
                reader.language = json.optString("bahasa", "");
                reader.borrowId = json.optString("id_baca", "");
                reader.downloadUrl = json.optString("url", "");
                String title = reader.bookData.optString("judul", "");
                reader.titleView.setText(title);
                reader.bookData.optString("penulis", "");
                reader.bookData.optString("penerbit", "");
                reader.bookData.optString("", "");
                reader.bookData.optString("tahun_terbit", "");
                reader.bookData.optString("mla_style", "");
                reader.bookData.optString("chicago_style", "");
                reader.bookData.optString("turabian_style", "");
                reader.bookData.optString("apa_style", "");
                reader.bookData.optString("harvard_style", "");
                reader.bookData.optString("ieee_style", "");
                reader.romanPage = ContentReader.parseRomanPage(reader.bookData);
                String uid = reader.apiClient.getUID();
                String id = reader.bookCode;
                String input = uid + id;
                // The local file name is md5Hex of the user id followed by the book code, so each
                // user and book pair maps to its own file.
                reader.fileName = DatabaseHelper.md5Hex(input) + "";
                // These writes store the final page, the TTS flag and the file name in the book
                // data before the file is opened or downloaded; both url and filename get the
                // local file name.
                reader.bookData.put("page_index", reader.pageIndex);
                reader.bookData.put("allow_tts", reader.ttsAllowed);
                reader.bookData.put("url", "" + reader.fileName);
                reader.bookData.put("filename", reader.fileName);
                reader.tts = new TextToSpeech(reader.activity, new TtsInitListener(reader));
                File file = new File(reader.activity.getFilesDir(), reader.fileName);
                // If a file with that name is already in the app's private files directory it is
                // opened directly; otherwise it is downloaded first.
                if (file.exists()) {
                    ContentReader.openLocalFile(reader);
                } else {
                    ContentReader.downloadFile(reader);
                }
            } else if (!reader.apiClient.getKeyToken().equals("-") && !reader.apiClient.getUID().equals("-")) {
                // With a session, 401 and 403 still send the user to login. Any other code shows
                // the server message, or the default text, in a cancelable dialog that finishes
                // the reader when dismissed.
                if (json.optInt("code") == 401 || json.optInt("code") == 403) {
                    Log.w("", "[DEEPLINK] requestBaca auth error or not logged in, redirecting to Login");
                    reader.redirectToLogin(reader.contentId, reader.deeplinkToken);
                } else {
                    app.dialog.ProgressDialog builder = new app.dialog.ProgressDialog(reader.activity, R.layout.custom_dialog);
                    builder.setSubTitle(json.optString("msg", "Gagal membaca konten"));
                    builder.setOnDismissListener(new DismissFinishListener(this));
                    builder.setCancelable(true);
                    builder.create().show();
                }
            } else {
                Log.w("", "[DEEPLINK] requestBaca auth error or not logged in, redirecting to Login");
                reader.redirectToLogin(reader.contentId, reader.deeplinkToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject json) {
        // Broadcasts a logout, then redirects to login, passing the content id and deeplink token
        // along.
        Log.w("", "[DEEPLINK] requestBaca onAuthError - redirecting to Login");
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.activity));
        reader.redirectToLogin(reader.contentId, reader.deeplinkToken);
    }
}
