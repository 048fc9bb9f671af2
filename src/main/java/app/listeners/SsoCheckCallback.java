/*
 * Shows or hides the login screen's SSO button according to the reply of an SSO availability
 * check; errors are only logged.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import app.download.SsoCallback;

import id.weldelin.kbk1011261.main.Login;

import org.json.JSONObject;

public class SsoCheckCallback implements SsoCallback {
    public final Login login;

    public SsoCheckCallback(Login login) {
        this.login = login;
    }

    @Override
    public final void onSuccess(Object obj) {
        JSONObject response = (JSONObject) obj;
        // A null reply, or one without enabled, hides the button, because optBoolean returns false
        // when the key is missing.
        if (response != null && response.optBoolean("enabled")) {
            login.ssoButtonContainer.setVisibility(View.VISIBLE);
        } else {
            login.ssoButtonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onError(String str) {
        // On an error, the button keeps whatever visibility it already had.
        Log.e("[BOOKAPP]", "SSO Check Error: " + str);
    }
}
