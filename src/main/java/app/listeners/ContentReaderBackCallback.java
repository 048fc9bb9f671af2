/*
 * Routes the system back action to ContentReader.returnBook instead of the default back behaviour,
 * for as long as the callback is enabled.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderBackCallback extends OnBackPressedCallback {
    public final ContentReader reader;
    public ContentReaderBackCallback(ContentReader reader, boolean enabled) {
        super(enabled);
        this.reader = reader;
    }
    @Override
    public final void handleOnBackPressed() {
        reader.returnBook();
    }
}
