/*
 * Restyles the ForgotPassword input field as it gains or loses focus. On focus the field takes the
 * selected background and its icon is tinted app_orange. On blur both return to the plain
 * inputfield background and the text_secondary tint. Each branch sets both values, so the look
 * always matches the current focus.
 */
package app.listeners;

import android.view.View;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ForgotPassword;

public class PasswordFocusListener implements View.OnFocusChangeListener {
    public final ForgotPassword screen;

    public PasswordFocusListener(ForgotPassword screen) {
        this.screen = screen;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            screen.inputField.setBackground(ContextCompat.getDrawable(screen.context, R.drawable.inputfield_selected));
            screen.icon.setColorFilter(ContextCompat.getColor(screen.context, R.color.app_orange));
        } else {
            screen.inputField.setBackground(ContextCompat.getDrawable(screen.context, R.drawable.inputfield));
            screen.icon.setColorFilter(ContextCompat.getColor(screen.context, R.color.text_secondary));
        }
    }
}
