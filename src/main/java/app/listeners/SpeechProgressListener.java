package app.listeners;

import android.speech.tts.UtteranceProgressListener;

/**
 * Speech progress of the ContentReader: the status bar shows while speaking and hides when done or
 * failed; when done the reader moves on through the pages.
 */
public class SpeechProgressListener extends UtteranceProgressListener {
    public final TtsInitListener owner;

    public SpeechProgressListener(TtsInitListener owner) { this.owner = owner; }

    @Override
    public final void onStart(String id) {
        owner.reader.runOnUiThread(new ContentReaderLoadingRunnable(this, 0));
    }

    @Override
    public final void onDone(String id) {
        owner.reader.runOnUiThread(new ContentReaderLoadingRunnable(this, 1));
        owner.reader.runOnUiThread(new ContentReaderAutoAdvance(this));
    }

    @Override
    public final void onError(String id) {
        owner.reader.runOnUiThread(new ContentReaderLoadingRunnable(this, 2));
    }
}
