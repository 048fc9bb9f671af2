/*
 * Handles the JSON reply to the search request that MainSubmitCallback sends. A success reply that
 * carries android_uri opens that URI with a view intent on the host's activity. Any failure reply
 * shows the server's msg in a short toast.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.download.JsonCallback;

import org.json.JSONObject;

public class AppUriResponseHandler implements JsonCallback {
    public final MainSubmitCallback host;

    public AppUriResponseHandler(MainSubmitCallback host) {
        this.host = host;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            // A 200 reply without android_uri does nothing. Any thrown exception is only printed,
            // including a missing key or no app able to open the URI.
            if (code == 200) {
                if(response.has("android_uri")) {
                    String androidUri = response.getString("android_uri");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUri));
                    host.main.activity.startActivity(intent);
                }
            } else {
                String msg = response.getString("msg");
                Toast.makeText(host.main.activity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        try {
            String msg = response.getString("msg");
            Toast.makeText(host.main.activity, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
