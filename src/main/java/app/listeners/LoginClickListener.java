/*
 * Click handler that only calls Login.checkSsoStatus with the stored Login; the clicked view is
 * not used.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.Login;

public class LoginClickListener implements View.OnClickListener {

    public final Login login;

    public LoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        Login.checkSsoStatus(login);
    }
}
