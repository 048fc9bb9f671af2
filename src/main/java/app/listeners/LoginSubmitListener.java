/*
 * Submits the login form. It ignores clicks while a login is already running and checks both
 * fields. It then marks a login as running, swaps the button text for a progress bar and posts the
 * username and password as form fields to the login endpoint.
 */
package app.listeners;

import android.view.View;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.basgeekball.awesomevalidation.utility.RegexTemplate;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.Login;

import okhttp3.FormBody;

public class LoginSubmitListener implements View.OnClickListener {
    public final Login login;

    public LoginSubmitListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        // The isLoggingIn flag blocks duplicate requests from repeated taps; it is set here before
        // posting, and nothing in this listener clears it.
        if (!login.isLoggingIn) {
            AwesomeValidation validation = new AwesomeValidation(ValidationStyle.BASIC);
            // Both fields must be non-empty.
            validation.addValidation(login.usernameField, RegexTemplate.NOT_EMPTY, login.getString(R.string.err_username));
            validation.addValidation(login.passwordField, RegexTemplate.NOT_EMPTY, login.getString(R.string.err_password));
            if (validation.validate()) {
                String username = login.usernameField.getText().toString();
                String password = login.passwordField.getText().toString();
                // The flag is set before the request is posted, so a tap that arrives while the
                // request is pending is already ignored by the check above.
                login.isLoggingIn = true;
                login.footerContainer.setVisibility(View.GONE);
                login.loginButton.setText("");
                login.progressBar.setVisibility(View.VISIBLE);
                FormBody body = new FormBody.Builder()
                    .add("user", username)
                    .add("pass", password)
                    .build();
                login.session.postRequest("https://library.example/api/wl/executeLogin", body, new LoginCallback(login, username), null);
            }
        }
    }
}
