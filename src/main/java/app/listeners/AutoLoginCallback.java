/*
 * OkHttp callback for an automatic-login request that hands both outcomes back to the
 * ContentReader's UI thread. A network failure and a completed response each become an
 * AutoLoginRunnable posted through runOnUiThread, tagged 3 for failure and 4 for response, along
 * with the token given at construction.
 */
package app.listeners;

import android.util.Log;

import app.tasks.AutoLoginRunnable;
import id.weldelin.kbk1011261.main.ContentReader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AutoLoginCallback implements Callback {
    public final ContentReader reader;
    public final String token;

    public AutoLoginCallback(ContentReader reader, String token) {
        this.reader = reader;
        this.token = token;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Log.e("[READERAPP]", "[DEEPLINK] AutoLogin Network Failure: " + e.getMessage(), e);
        reader.runOnUiThread(new AutoLoginRunnable(this, token, e, 3));
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read here on the callback thread because an OkHttp response body can be read
        // only once; a missing body becomes the empty string.
        String responseBody = response.body() != null ? response.body().string() : "";
        Log.d("[READERAPP]", "[DEEPLINK] AutoLogin Response HTTP " + response.code());
        reader.runOnUiThread(new AutoLoginRunnable(this, responseBody, token, 4));
    }
}
