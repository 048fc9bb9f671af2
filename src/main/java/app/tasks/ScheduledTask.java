package app.tasks;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import app.dialog.TextSizeDialog;

/**
 * Posted step. Kind 15 shows the keyboard for a TextSizeDialog's input; any other kind runs the
 * target Runnable again.
 */
public final class ScheduledTask implements Runnable {
    public final Object target;
    public final int kind;

    public ScheduledTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 15) {
            TextSizeDialog d = (TextSizeDialog) target;
            InputMethodManager imm = (InputMethodManager) d.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(d.textInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            ((Runnable) target).run();
        }
    }
}
