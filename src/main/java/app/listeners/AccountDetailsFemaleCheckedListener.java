package app.listeners;

import android.widget.CompoundButton;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.AccountDetails;
import androidx.core.content.ContextCompat;

public class AccountDetailsFemaleCheckedListener implements CompoundButton.OnCheckedChangeListener
    {
        public final AccountDetails pg;

        public AccountDetailsFemaleCheckedListener(AccountDetails outer) { pg = outer; }

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            final AccountDetails p = pg;
            // A check sets gender to "P" and colours femaleRadio with the primary colour.
            if(isChecked)
            {
                p.gender = "P";
                p.femaleRadio.setTextColor(ContextCompat.getColor(p.activity, R.color.md_theme_primary));
            }
            else
            {
                // An uncheck only restores the label colour; gender keeps its last value here.
                p.femaleRadio.setTextColor(ContextCompat.getColor(p.activity, R.color.md_theme_onSurfaceVariant));
            }
        }
    }
