/*
 * Intercepts back presses on SubMain and shows a confirm dialog instead of leaving. Confirming
 * runs ExitConfirmListener, which resets the session and finishes SubMain.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import app.dialog.ChoiceDialogBuilder;
import id.weldelin.kbk1011261.main.SubMain;
import id.weldelin.kbk1011261.R;

public class SubMainBackCallback extends OnBackPressedCallback {
    public final SubMain subMain;

    public SubMainBackCallback(SubMain subMain, boolean enabled) {
        // The caller's enabled flag decides whether back presses reach handleOnBackPressed at all.
        super(enabled);
        this.subMain = subMain;
    }

    @Override
    public final void handleOnBackPressed() {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(subMain.activity,
                new ExitConfirmListener(this));
        builder.setAlertTitle(subMain.getString(R.string.confirm_title));
        builder.setAlertMessage(subMain.getString(R.string.confirm_keluar));
        builder.create().show();
    }
}
