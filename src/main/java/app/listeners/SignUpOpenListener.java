/*
 * Opens the SignUp screen from the login screen when its control is clicked. Login is not finished
 * here, so it stays behind the new screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.SignUp;

public class SignUpOpenListener implements View.OnClickListener {

    private final Login login;

    public SignUpOpenListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(login.activity, SignUp.class);
        login.startActivity(intent);
    }
}
