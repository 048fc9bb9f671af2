/*
 * Opens the ForgotPassword screen from the login screen when its control is clicked, using an
 * explicit Intent built on the login's activity context. The login screen is not finished here, so
 * it stays behind the new screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.ForgotPassword;
import id.weldelin.kbk1011261.main.Login;

public class ForgotPasswordOpenListener implements View.OnClickListener {

    private final Login login;

    public ForgotPasswordOpenListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(login.activity, ForgotPassword.class);
        login.startActivity(intent);
    }
}
