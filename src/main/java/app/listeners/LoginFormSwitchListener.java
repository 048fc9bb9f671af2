/*
 * Click handler on the login screen that hides the main content view and reveals the login form
 * container.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.Login;

public class LoginFormSwitchListener implements View.OnClickListener {
    public final Login login;

    public LoginFormSwitchListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        login.contentView.setVisibility(View.GONE);
        login.formContainer.setVisibility(View.VISIBLE);
    }
}
