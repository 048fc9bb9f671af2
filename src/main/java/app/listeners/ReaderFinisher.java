/*
 * Confirmation callback that ends the given reader by calling its finish() once the dialog action
 * is confirmed.
 */
package app.listeners;

import app.dialog.SimpleActionListener;
import id.weldelin.kbk1011261.main.LocalReader;

/**
 * Finishes the reader.
 */
public class ReaderFinisher implements SimpleActionListener {

    public final LocalReader reader;

    public ReaderFinisher(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onConfirmed() {
        reader.finish();
    }
}
