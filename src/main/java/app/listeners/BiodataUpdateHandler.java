/*
 * Handles the reply to a biodata update. A success reply opens the reader for the book, while an
 * error reply broadcasts a logout request inside the app through LocalBroadcastManager.
 */
package app.listeners;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.DetailBook;

import org.json.JSONObject;

public class BiodataUpdateHandler implements JsonCallback {

    private final DetailBook book;

    public BiodataUpdateHandler(DetailBook book) {
        this.book = book;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The response content is not inspected, so any reply delivered as a success leads to the
        // reader.
        DetailBook.openReader(book);
    }

    @Override
    public final void onError(JSONObject response) {
        // Any receiver registered in the app for this action string gets it, and the error body
        // itself is ignored.
        Intent intent = new Intent("BROADCAST_LOGOUT");
        LocalBroadcastManager.getInstance(book.activity).sendBroadcast(intent);
    }
}
