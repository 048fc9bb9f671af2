/*
 * Mirrors the male radio button into AccountDetails. Checking it stores gender code "L" and the
 * label switches between the theme_accent and theme_normal colours. Both colours are resolved
 * against the screen's activity.
 */
package app.listeners;

import androidx.core.content.ContextCompat;

import android.widget.CompoundButton;

import id.weldelin.kbk1011261.main.AccountDetails;
import id.weldelin.kbk1011261.R;

public class AccountDetailsMaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountDetails details;
    public AccountDetailsMaleCheckedListener(AccountDetails details) { this.details = details; }
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Checking sets gender to "L". Unchecking only recolours the label and leaves gender as it
        // was.
        if (isChecked) {
            details.gender = "L";
            // The colour lookup goes through details.activity, so that field must be set before
            // the button can change state.
            details.maleRadio.setTextColor(ContextCompat.getColor(details.activity, R.color.theme_accent));
        } else {
            details.maleRadio.setTextColor(ContextCompat.getColor(details.activity, R.color.theme_normal));
        }
    }
}
