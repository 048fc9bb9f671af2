/*
 * A SimpleActionListener whose onConfirmed does nothing; the constructor's argument is not stored.
 */
package app.listeners;

import app.dialog.SimpleActionListener;

public class NoOpCallback implements SimpleActionListener {

    public NoOpCallback(ContentReaderResponseCallback contentReaderResponseCallback) {
    }

    @Override
    public final void onConfirmed() {

    }
}
