package app.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Takes the reply of an ApiClient SSO call: a JSON reply with a 2xx code goes to onSuccess, any
 * other reply to onError with its "msg", a failed call to onError with the failure's message.
 */
public class SsoCallbackHandler implements Callback {
    public final ApiClient client;
    public final SsoCallback callback;

    public SsoCallbackHandler(ApiClient client, SsoCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        DatabaseHelper.runOnMainThread(() -> callback.onError(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (response) {
            JSONObject json = new JSONObject(response.body().string());
            if (response.isSuccessful()) {
                DatabaseHelper.runOnMainThread(() -> onSuccess(json));
            } else {
                DatabaseHelper.runOnMainThread(() -> callback.onError(json.optString("msg")));
            }
        } catch (Exception e) {
            DatabaseHelper.runOnMainThread(() -> callback.onError(e.getMessage()));
        }
    }

    public void onSuccess(JSONObject json) {
        callback.onSuccess(json);
    }
}
