package app.download;

import org.json.JSONObject;

/**
 * What DatabaseHelper hands a JSON reply to: onResponse for a reply it accepts, onError when the
 * server refuses the session.
 */
public interface JsonCallback {
    void onResponse(JSONObject response);

    void onError(JSONObject response);
}
