/*
 * JSON callback that ignores both replies and errors. Its constructor drops the receiver it is
 * given, so it serves wherever a handler is required but no reaction is wanted.
 */
package app.listeners;

import app.download.JsonCallback;

import android.content.BroadcastReceiver;

import org.json.JSONObject;

public class EmptyMainResponseHandler implements JsonCallback {
    public EmptyMainResponseHandler(BroadcastReceiver callback) {

    }

    @Override
    public final void onResponse(JSONObject response) {

    }

    @Override
    public final void onError(JSONObject response) {

    }
}
