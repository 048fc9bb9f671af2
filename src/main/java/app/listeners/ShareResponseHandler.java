/*
 * Handles the server reply to a share request for a book. It reloads the book's reviews. On code
 * 200 it builds a plain-text summary of title, author, publisher and the returned url and starts
 * an ACTION_SEND intent with it. An error reply broadcasts a logout request instead.
 */
package app.listeners;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

public class ShareResponseHandler implements JsonCallback {

    private final DetailBook book;

    public ShareResponseHandler(DetailBook book) {
        this.book = book;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Reviews are reloaded before the code is read, so this happens for every reply
            // reaching onResponse, including non-200 codes.
            DetailBook.loadReviews(book);

            int code = response.getInt("code");
            if (code == 200) {
                String penulis = book.bookAuthor;
                String bookurl = response.getString("url");

                // Each part is separated by a blank line. The url comes from the reply, while
                // title, author and publisher come from the book screen.
                String shareString = "" + "Judul : " + book.bookTitle + "\n\nPenulis : " + penulis + "\n\nPenerbit : " + book.publisherName + "\n\nUrl : " + bookurl + "\n";
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_TEXT, shareString);
                i.setType("text/plain");
                book.startActivity(i);
            }
        } catch (Exception e) {
            // A missing code or url field ends here without any message to the user.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject error) {
        Intent intent = new Intent("BROADCAST_LOGOUT");
        LocalBroadcastManager.getInstance(book.activity).sendBroadcast(intent);


    }
}
