/*
 * Back-press callback for the offline reader that finishes the activity; enabled sets whether the
 * callback starts active, as for any OnBackPressedCallback.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk1011261.main.OfflineReader;

public class OfflineBackCallback extends OnBackPressedCallback {
    public final OfflineReader reader;

    public OfflineBackCallback(OfflineReader reader, boolean enabled) {
        super(enabled);
        this.reader = reader;
    }

    @Override
    public final void handleOnBackPressed() {
        reader.finish();
    }
}
