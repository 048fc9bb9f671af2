package app.listeners;

import android.content.DialogInterface;

import id.weldelin.kbk1011261.main.SplashEx;

/**
 * Listener for handling dialog actions.
 */
public class SplashExitDialogListener implements android.content.DialogInterface.OnClickListener {

    public final SplashEx splash;

    public SplashExitDialogListener(SplashEx splash) {
        this.splash = splash;
    }

    /**
     * Called when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g., BUTTON_POSITIVE).
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button ends the splash screen. which is never checked, so the dialog only confirms
        // the exit.
        dialog.dismiss();
        splash.finish();
    }
}
