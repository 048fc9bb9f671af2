package app.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply of the SSO logout sent when Login opens: nothing waits on it, so it is only closed.
 */
public class SsoLogoutCallback implements Callback {
    public final ApiClient client;

    public SsoLogoutCallback(ApiClient client) {
        this.client = client;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
