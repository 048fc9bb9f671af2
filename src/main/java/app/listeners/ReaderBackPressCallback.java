/*
 * Back-press callback for the content reader that calls returnBook in place of the default back
 * action; enabled sets whether it starts active.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderBackPressCallback extends OnBackPressedCallback {
    public final ContentReader reader;

    public ReaderBackPressCallback(ContentReader reader, boolean enabled) {
        super(enabled);
        this.reader = reader;
    }

    @Override
    public final void handleOnBackPressed() {
        reader.returnBook();
    }
}
