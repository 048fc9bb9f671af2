/*
 * Confirm action for the exit dialog: resets the session's HTTP client, turns off SubMain access
 * in the session, then finishes SubMain.
 */
package app.listeners;

import app.dialog.SimpleActionListener;

public class ExitConfirmListener implements SimpleActionListener {
    public final SubMainBackCallback screen;

    public ExitConfirmListener(SubMainBackCallback screen) {
        this.screen = screen;
    }

    @Override
    public final void onConfirmed() {
        screen.subMain.session.resetHttpClient();
        screen.subMain.session.setSubMainAccess(false);
        screen.subMain.finish();
    }
}
