package app.listeners;

import app.dialog.Action;

public class ExitConfirmListener implements Action {
    public final SubMainBackCallback screen;

    public ExitConfirmListener(SubMainBackCallback screen) {
        this.screen = screen;
    }

    @Override
    public final void onConfirm() {
        // Clears the client and the sub-main access flag before the screen is finished.
        screen.subMain.session.resetHttpClient();
        screen.subMain.session.setSubMainAccess(false);
        screen.subMain.finish();
    }
}
