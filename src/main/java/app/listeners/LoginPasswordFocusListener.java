package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.R;

public class LoginPasswordFocusListener implements View.OnFocusChangeListener {

    public final Login login;

    public LoginPasswordFocusListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            login.passwordContainer.setBackground(ContextCompat.getDrawable(login.self, R.drawable.border_r6_b2_focus));
            login.passwordIcon.setColorFilter(ContextCompat.getColor(login.self, R.color.theme_accent));
            login.togglePasswordButton.setColorFilter(ContextCompat.getColor(login.self, R.color.theme_accent));
            login.passwordLabel.setTextColor(ContextCompat.getColor(login.self, R.color.theme_accent));
        } else {
            login.passwordContainer.setBackground(ContextCompat.getDrawable(login.self, R.drawable.border_r6_b2));
            login.passwordIcon.setColorFilter(ContextCompat.getColor(login.self, android.R.color.darker_gray));
            login.togglePasswordButton.setColorFilter(ContextCompat.getColor(login.self, android.R.color.darker_gray));
            login.passwordLabel.setTextColor(ContextCompat.getColor(login.self, R.color.theme_normal));
        }
    }
}
