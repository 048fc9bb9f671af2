package app.download;

import android.content.Intent;
import android.net.Uri;

import id.weldelin.kbk1011261.main.Login;

import org.json.JSONObject;

/**
 * Reply of the SSO login request: its "url" is the SSO sign-in page, opened in the browser; the
 * sign-in comes back to SsoCallbackActivity.
 */
public class LoginRequestCallback extends SsoCallbackHandler {
    public final Login login;

    public LoginRequestCallback(ApiClient client, Login login, SsoCallback callback) {
        super(client, callback);
        this.login = login;
    }

    @Override
    public void onSuccess(JSONObject json) {
        callback.onSuccess(json);
        login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
    }
}
