package app.listeners;

import androidx.core.content.ContextCompat;

import android.widget.CompoundButton;

import id.weldelin.kbk1011261.main.AccountDetails;

public class AccountDetailsMaleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountDetails details;
    public AccountDetailsMaleCheckedListener(AccountDetails details) { this.details = details; }
    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Checking sets gender to "L". Unchecking only recolours the label and leaves gender as it
        // was.
        if (isChecked) {
            details.gender = "L";
            details.maleRadio.setTextColor(ContextCompat.getColor(details.activity, 2131100515));
        } else {
            details.maleRadio.setTextColor(ContextCompat.getColor(details.activity, 2131099690));
        }
    }
}
