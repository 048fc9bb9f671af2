/*
 * Callback for the token-update request that ignores both the reply and any error; the listener
 * passed in is not kept.
 */
package app.listeners;

import app.download.JsonCallback;

import org.json.JSONObject;

public class EmptyTokenResponseHandler implements JsonCallback {
    public EmptyTokenResponseHandler(FirebaseTokenListener listener) {

    }

    @Override
    public final void onResponse(JSONObject response) {

    }

    @Override
    public final void onError(JSONObject response) {

    }
}
