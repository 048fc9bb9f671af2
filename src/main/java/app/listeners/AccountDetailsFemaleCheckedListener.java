/*
 * Updates the account form when the female radio button changes. Checking it sets the shared
 * gender field to "P" and colors the label with the primary theme color. Unchecking only restores
 * the muted label color and leaves gender as it was.
 */
package app.listeners;

import android.widget.CompoundButton;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.AccountDetails;
import androidx.core.content.ContextCompat;

public class AccountDetailsFemaleCheckedListener implements CompoundButton.OnCheckedChangeListener
    {
        /**
         * Held so the listener can reach the form's radio button, activity and gender field.
         */
        public final AccountDetails details;

        public AccountDetailsFemaleCheckedListener(AccountDetails outer) { details = outer; }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if(isChecked)
            {
                details.gender = "P";
                details.femaleRadio.setTextColor(ContextCompat.getColor(details.activity, R.color.md_theme_primary));
            }
            else
            {
                details.femaleRadio.setTextColor(ContextCompat.getColor(details.activity, R.color.md_theme_onSurfaceVariant));
            }
        }
    }
