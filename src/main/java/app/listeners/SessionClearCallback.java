/*
 * Clears the login screen's session whatever the outcome of the request, because both the success
 * and the error path call clearSession.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.Login;

import org.json.JSONObject;

import app.download.JsonCallback;

public class SessionClearCallback implements JsonCallback {
    public final Login login;

    public SessionClearCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onResponse(JSONObject response) {
        login.session.clearSession();
    }

    @Override
    public void onError(JSONObject response) {
        login.session.clearSession();
    }
}
