/*
 * Runs one blocking HTTP call per intent through the helper's OkHttp client and relays the raw
 * reply text to local receivers, so callers get results by registering for the action they passed.
 * The request is built from the extras before the try; only the send, the body read and the
 * broadcast are guarded.
 */
package id.weldelin.kbk1011261.utilities;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.download.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one request in the background: "url", "method" (POST sends "parameters" as a form, else
 * GET), and "broadcast", the action sent with the reply text in "response" when done ("-" sends
 * none).
 */
public class RequestUtils extends IntentService {
    public RequestUtils() {
        super("RequestUtils");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Request.Builder builder = new Request.Builder().url(intent.getStringExtra("url"));
        // Any method value other than POST, including a missing one, leaves the builder at its
        // default GET.
        if ("POST".equals(intent.getStringExtra("method"))) {
            FormBody.Builder form = new FormBody.Builder();
            // When method is POST, this extra must be a HashMap; it is read outside the try, so
            // any exception it raises is not caught here.
            HashMap<String, String> parameters = (HashMap<String, String>) intent.getSerializableExtra("parameters");
            for (Map.Entry<String, String> entry : parameters.entrySet()) form.add(entry.getKey(), entry.getValue());
            builder.post(form.build());
        }
        try {
            Response response = DatabaseHelper.getInstance(this).httpClient.newCall(builder.build()).execute();
            // The body is read in full before the response is closed. The status is not checked,
            // so the text of an error reply is broadcast like any other.
            String body = response.body().string();
            response.close();
            String broadcast = intent.getStringExtra("broadcast");
            // A null or "-" value skips only the broadcast; the request has already been sent.
            if (broadcast != null && !broadcast.equals("-"))
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broadcast).putExtra("response", body));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
