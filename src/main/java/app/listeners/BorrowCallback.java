/*
 * Handles the server reply to a borrow request on the book detail screen. On code 200 it replaces
 * the loading view with a success message and builds a nine-value loan row from the reply's "data"
 * object. It then starts download services for the cover and the book file when either is not yet
 * in the app's files directory, inserts the row into the local borrow table and broadcasts a shelf
 * refresh. Any other code shows the server's "msg" in the error layout. An error reply shows a
 * connection snackbar and broadcasts a logout.
 */
package app.listeners;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.DetailBook;
import id.weldelin.kbk1011261.utilities.CoverDownloader;
import id.weldelin.kbk1011261.utilities.KBADownloader;

import java.io.File;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.JsonCallback;
import app.util.AppUtils;
import id.weldelin.kbk1011261.R;

public class BorrowCallback implements JsonCallback {
	public final DetailBook book;

	public BorrowCallback(DetailBook book) {
		this.book = book;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			// "code" is read outside the inner try, so a reply without it is only logged by the
			// outer catch and the loading view stays visible.
			int code = response.getInt("code");
			try {
				if (code == 200) {
					book.loadingLayout.setVisibility(View.GONE);
					book.emptyLayout.setVisibility(View.VISIBLE);
					book.emptyText.setText(book.getString(R.string.borrow_success));

					String cover = response.getJSONObject("data").getString("cover");
					// The cover is stored under the last path segment of its URL, so
					// ".../img/c12.jpg" becomes c12.jpg in the files directory. A value with no
					// slash gives lastIndexOf -1, plus 1 is 0, and the whole string is kept.
					File coverFile = new File(book.activity.getFilesDir(), cover.substring(cover.lastIndexOf("/") + 1));
					File bookFile = new File(book.activity.getFilesDir(), response.getJSONObject("data").getString("filename"));

					// The order of these values matches the column list of the INSERT below, one
					// value per placeholder. Adding a column means adding it in both places at the
					// same position.
					String[] stringArray = {
						response.getJSONObject("data").getString("id_pinjam"),
						response.getJSONObject("data").getString("id"),
						response.getJSONObject("data").getString("judul_buku"),
						coverFile.toString(),
						response.getJSONObject("data").getString("nama_penulis"),
						response.getJSONObject("data").getString("nama_penerbit"),
						response.getJSONObject("data").getString("filename"),
						response.getJSONObject("data").getString("tgl_balik"),
						book.apiService.getUsername()
					};

					// Downloads start only for files that are missing, so borrowing a book already
					// on the device reuses the stored cover and file.
					if (!coverFile.exists()) {
						Intent coverIntent = new Intent(book.activity, CoverDownloader.class);
						coverIntent.putExtra("coverURL", response.getJSONObject("data").getString("cover"));
						coverIntent.putExtra("coverFile", coverFile.toString());
						book.startService(coverIntent);
					}

					if (!bookFile.exists()) {
						Intent downloadIntent = new Intent(book.activity, KBADownloader.class);
						downloadIntent.putExtra("filename", response.getJSONObject("data").getString("filename"));
						downloadIntent.putExtra("id_konten", response.getJSONObject("data").getString("id"));
						book.startService(downloadIntent);
					}

					// Record the loan in the local database
					SQLiteOpenHelper helper = book.apiService;
					// A failed insert is logged and does not stop the shelf broadcast below.
					try {
						SQLiteDatabase writableDatabase = helper.getWritableDatabase();
						writableDatabase.execSQL("INSERT INTO borrow(id_pinjam, id_konten, title, cover, author, publisher, filename, returningDate, id_user) VALUES(?,?,?,?,?,?,?,?,?)", stringArray);
						writableDatabase.close();
					} catch (Exception ex) {
						Log.e("[LIBRARY]", ex.getMessage());
						ex.printStackTrace();
					}
					// The SUB_ACCESS preference picks which shelf broadcast is sent, and it counts
					// as false when the key was never stored.
					if (!book.apiService.prefs.getBoolean("SUB_ACCESS", false)) {
						LocalBroadcastManager.getInstance(book.activity).sendBroadcast(new Intent("BROADCAST_SHELF"));
					} else {
						LocalBroadcastManager.getInstance(book.activity).sendBroadcast(new Intent("BROADCAST_SUB_SHELF"));
					}
				} else {
					book.loadingLayout.setVisibility(View.GONE);
					book.errorLayout.setVisibility(View.VISIBLE);
					book.errorText.setText(response.getString("msg"));
				}
			} catch (Exception ex) {
				AppUtils.logError("[LIBRARY]", ex);
			}
		} catch (Exception ex) {
			AppUtils.logError("[LIBRARY]", ex);
		}
	}

	@Override
	public void onError(JSONObject response) {
		Snackbar.make(book.swipeRefresh, book.getString(R.string.error_connect), Snackbar.LENGTH_SHORT).show();
		AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(book.activity));
	}
}
