/*
 * Updates the reader's status bar for speech, as chosen by the mode given at construction. Mode 0
 * shows the bar with a stop or a loading message. Mode 1 and any other value hide it. Each branch
 * leaves the bar alone when searchBar is null.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;

public final class ContentReaderLoadingRunnable implements Runnable
    {
        /**
         * Fixed at construction, so one instance always performs the same show or hide action each
         * time it runs.
         */
        public final int mode;
        public final SpeechProgressListener listener;

        public ContentReaderLoadingRunnable(SpeechProgressListener outer, int mode) {
            this.mode = mode;
            listener = outer;
        }

        @Override
        public final void run() {
            switch (mode) {
                case 0: // Show Loading TTS
                    final ContentReader cr0 = listener.owner.reader;
                    // Shows the stop message while isReadingPage is set, and the loading message
                    // otherwise.
                    String keyword = cr0.getString(cr0.isReadingPage ? R.string.msg_stop_tts : R.string.msg_loading_tts);
                    if (cr0.searchBar != null) {
                        cr0.searchBar.setVisibility(View.VISIBLE);
                        // searchHint is only touched inside the searchBar check, so it is used
                        // only when the bar exists.
                        cr0.searchHint.setText(keyword);
                    }
                    break;

                case 1: // Hide Loading TTS
                    final ContentReader cr1 = listener.owner.reader;
                    if (cr1.searchBar != null) cr1.searchBar.setVisibility(View.GONE);
                    break;

                // Unknown modes fall back to hiding the bar, the same as mode 1.
                default:
                    final ContentReader cr2 = listener.owner.reader;
                    if (cr2.searchBar != null) cr2.searchBar.setVisibility(View.GONE);
                    break;
            }
        }
    }
