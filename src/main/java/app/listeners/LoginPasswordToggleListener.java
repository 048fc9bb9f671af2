/*
 * Toggles whether the login password is shown, keeping the isPasswordVisible flag, the field's
 * masking and the button icon in step with each other.
 */
package app.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.R;

public class LoginPasswordToggleListener implements View.OnClickListener {
    public final Login login;

    public LoginPasswordToggleListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        if (!login.isPasswordVisible) {
            login.isPasswordVisible = true;
            // A null transformation shows the text as typed; the other branch restores masking
            // with a new PasswordTransformationMethod.
            login.passwordField.setTransformationMethod(null);
            login.togglePasswordButton.setImageResource(R.drawable.visibility_off_icon);
        } else {
            login.isPasswordVisible = false;
            login.passwordField.setTransformationMethod(new PasswordTransformationMethod());
            login.togglePasswordButton.setImageResource(R.drawable.visibility_icon);
        }
    }
}
