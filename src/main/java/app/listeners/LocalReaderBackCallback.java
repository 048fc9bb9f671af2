/*
 * Sends the back button in the local reader to saveProgressAndFinish, so reading progress is saved
 * as the screen closes. The constructor flag sets whether the callback starts enabled.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk1011261.main.LocalReader;

public class LocalReaderBackCallback extends OnBackPressedCallback
    {
        public final LocalReader reader;

        public LocalReaderBackCallback(LocalReader reader, boolean enabled) {
            super(enabled);
            this.reader = reader;
        }

        @Override
        public final void handleOnBackPressed()
        {
            reader.saveProgressAndFinish();
        }
    }
