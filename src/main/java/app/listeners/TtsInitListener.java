/*
 * Only on a successful engine start is the speech engine configured; any other status leaves it
 * untouched. The language is Indonesian unless the reader's language is exactly "en-us".
 */
package app.listeners;

import android.speech.tts.TextToSpeech;

import id.weldelin.kbk1011261.main.ContentReader;

import java.util.Locale;

/** Sets up the ContentReader's speech engine once it has started, as LocalReaderTtsInitListener does. */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ContentReader reader;

    public TtsInitListener(ContentReader reader) { this.reader = reader; }

    @Override
    public final void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Indonesian is set first, so it is the language for every other reader language.
            reader.tts.setLanguage(new Locale("in", "ID"));
            if ("en-us".equals(reader.language)) reader.tts.setLanguage(Locale.ENGLISH);
            reader.tts.setOnUtteranceProgressListener(new SpeechProgressListener(this));
        }
    }
}
