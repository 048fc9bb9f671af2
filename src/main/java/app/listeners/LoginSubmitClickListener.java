/*
 * Submit button handler that, like LoginClickListener, only calls Login.checkSsoStatus with its
 * Login and ignores the view.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.Login;

public class LoginSubmitClickListener implements View.OnClickListener {

    public final Login login;

    public LoginSubmitClickListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        Login.checkSsoStatus(login);
    }
}
