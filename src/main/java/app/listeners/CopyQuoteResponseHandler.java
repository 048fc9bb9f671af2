/*
 * Handles the server's answer to a quote-copy request from the reader. On code 200 it appends a
 * footer with the app name, book title and page to the selected text. It then puts the result on
 * the clipboard, shows a success toast and sends a local BROADCAST_QUOTE. Any other code shows the
 * server's msg in a message dialog whose confirm action does nothing. onError sends
 * BROADCAST_LOGOUT instead.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog.MessageDialogBuilder;
import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.util.AppUtils;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyQuoteResponseHandler implements JsonCallback {
    public final ContentReader reader;

    public CopyQuoteResponseHandler(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                // pageNumber is held as a string. A non-numeric value throws
                // NumberFormatException, which the JSONException catch below does not catch.
                int page = Integer.valueOf(reader.pageNumber);
                // Pages before romanPage get a Roman numeral, and later pages are counted from
                // romanPage. For example, with romanPage 4, page 3 gives III and page 10 gives 6.
                String roman = page < reader.romanPage ? DatabaseHelper.toRoman(page) : String.valueOf(page - reader.romanPage);
                String copyText =
                        reader.textToCopy + "\n\n Kutipan dari: "
                        + "\n" + "APLIKASI : " + reader.getString(R.string.no_basmallah)
                        + "\n" + "JUDUL : " + reader.bookData.getString("judul")
                        + "\n" + "HALAMAN : " + roman;
                ClipboardManager clipboard = (ClipboardManager) reader.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Library", copyText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(reader.activity, reader.getString(R.string.copy_success), Toast.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_QUOTE", LocalBroadcastManager.getInstance(reader.activity));
            } else {
                MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(reader.activity, new EmptyCopyCallback(this));
                dialogBuilder.setMessage(response.getString("msg"));
                androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(reader.activity));
    }
}
