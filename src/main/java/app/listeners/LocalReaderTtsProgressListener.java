/*
 * Receives speech progress for the local reader. When an utterance finishes, it dismisses the
 * reader's dialog if it is still showing. Start and error events do nothing.
 */
package app.listeners;

import android.speech.tts.UtteranceProgressListener;

public class LocalReaderTtsProgressListener extends UtteranceProgressListener
    {
        public final LocalReaderTtsInitListener initListener;

        public LocalReaderTtsProgressListener(LocalReaderTtsInitListener outer) { initListener = outer; }

        @Override
        public final void onDone(String s) {
            // The isShowing check avoids dismissing a dialog that is already closed.
            if (initListener.reader.dialog.isShowing()) initListener.reader.dialog.dismiss();
        }

        @Override
        public final void onError(String s) {

        }

        @Override
        public final void onStart(String s) {

        }
    }
