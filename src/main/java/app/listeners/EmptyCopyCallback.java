/*
 * Confirm action for the quote error dialog; it does nothing and does not keep the handler it is
 * given.
 */
package app.listeners;

import app.dialog.SimpleActionListener;

public class EmptyCopyCallback implements SimpleActionListener {
    public EmptyCopyCallback(CopyQuoteResponseHandler handler) {
    }

    @Override
    public final void onConfirmed() {

    }
}
