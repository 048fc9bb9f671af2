package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.Login;

public class LoginUsernameFocusListener implements View.OnFocusChangeListener {
    public final Login login;

    public LoginUsernameFocusListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            login.usernameContainer.setBackground(ContextCompat.getDrawable(login.self, R.drawable.border_r6_b2_focus));
            login.usernameIcon.setColorFilter(ContextCompat.getColor(login.self, R.color.theme_accent));
            login.usernameLabel.setTextColor(ContextCompat.getColor(login.self, R.color.theme_accent));
        } else {
            login.usernameContainer.setBackground(ContextCompat.getDrawable(login.self, R.drawable.border_r6_b2));
            login.usernameIcon.setColorFilter(ContextCompat.getColor(login.self, android.R.color.darker_gray));
            login.usernameLabel.setTextColor(ContextCompat.getColor(login.self, R.color.theme_normal));
        }
    }
}
