/*
 * Confirm action for reader dialogs that does nothing when confirmed; the reader passed in is not
 * kept.
 */
package app.listeners;

import app.dialog.SimpleActionListener;

import id.weldelin.kbk1011261.main.ContentReader;

public class EmptyReaderCallback implements SimpleActionListener {
    public EmptyReaderCallback(ContentReader reader) {
    }

    @Override
    public final void onConfirmed() {

    }
}
