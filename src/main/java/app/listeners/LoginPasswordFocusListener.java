package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.main.Login;

public class LoginPasswordFocusListener implements View.OnFocusChangeListener {

    public final Login login;

    public LoginPasswordFocusListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            login.passwordContainer.setBackground(ContextCompat.getDrawable(login.self, 2131230919));
            login.passwordIcon.setColorFilter(ContextCompat.getColor(login.self, 2131100515));
            login.togglePasswordButton.setColorFilter(ContextCompat.getColor(login.self, 2131100515));
            login.passwordLabel.setTextColor(ContextCompat.getColor(login.self, 2131100515));
        } else {
            login.passwordContainer.setBackground(ContextCompat.getDrawable(login.self, 2131230918));
            login.passwordIcon.setColorFilter(ContextCompat.getColor(login.self, android.R.color.darker_gray));
            login.togglePasswordButton.setColorFilter(ContextCompat.getColor(login.self, android.R.color.darker_gray));
            login.passwordLabel.setTextColor(ContextCompat.getColor(login.self, 2131099690));
        }
    }
}
