package app.listeners;

import android.speech.tts.UtteranceProgressListener;

public class LocalReaderTtsProgressListener extends UtteranceProgressListener
    {
        public final LocalReaderTtsInitListener pg;

        public LocalReaderTtsProgressListener(LocalReaderTtsInitListener outer) { pg = outer; }

        @Override
        public final void onDone(String s) {
            final LocalReaderTtsInitListener p = pg;
            // When an utterance ends, the reader's dialog closes, but only if it is still showing.
            if (p.reader.dialog.isShowing()) p.reader.dialog.dismiss();
        }

        /**
         * Errors and starts cause no action.
         */
        @Override
        public final void onError(String s) {

        }

        @Override
        public final void onStart(String s) {

        }
    }
