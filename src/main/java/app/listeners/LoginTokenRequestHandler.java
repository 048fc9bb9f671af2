/*
 * Handles the reply to a token request made before Google sign-in. Code 200 launches the Google
 * sign-in intent through the login screen's activity result launcher, and other codes show the
 * server's msg in a snackbar.
 */
package app.listeners;

import android.content.Intent;

import app.download.JsonCallback;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.Login;

import org.json.JSONObject;

public class LoginTokenRequestHandler implements JsonCallback {

    private final Login login;

    public LoginTokenRequestHandler(Login login) {
        this.login = login;
    }

    @Override
    public final void onResponse(JSONObject response) {

        try {

            int code = response.getInt("code");
            if(code == 200){
                Intent signInIntent = login.googleSignInClient.getSignInIntent();
                login.signInLauncher.launch(signInIntent);
            }else{
                Snackbar.make(login.formContainer, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Covers a missing code or msg field, as well as any failure while building or
            // launching the sign-in intent.
            Snackbar.make(login.formContainer, "ERROR Requesting Token", Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Transport errors are ignored here, so the user gets no feedback and sign-in is not started.
     */
    @Override
    public final void onError(JSONObject error) {

    }
}
