/*
 * Clicking any button of the dialog dismisses the dialog and then finishes the Splash activity;
 * which button was pressed is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

import id.weldelin.kbk1011261.main.Splash;

public class SplashFinishDialogListener implements DialogInterface.OnClickListener {

    private final Splash splash;
    

    public SplashFinishDialogListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
        splash.finish();

    }
}
