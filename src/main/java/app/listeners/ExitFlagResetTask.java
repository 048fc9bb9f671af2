/*
 * When run, clears Main.exitPending; MainBackPressedCallback posts it 2000 ms after a first back
 * press.
 */
package app.listeners;

public class ExitFlagResetTask implements Runnable
{
    public final MainBackPressedCallback backPressCallback;

    public ExitFlagResetTask(MainBackPressedCallback backPressCallback) {
        this.backPressCallback = backPressCallback;
    }

    @Override
    public final void run() {
        backPressCallback.main.exitPending = false;
    }
}
