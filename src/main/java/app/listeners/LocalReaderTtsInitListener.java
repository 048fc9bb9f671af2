/*
 * Sets up the reader's text-to-speech engine once the engine reports its start-up status. Only on
 * success does it set the language and attach a LocalReaderTtsProgressListener; on failure the
 * engine gets neither.
 */
package app.listeners;

import android.speech.tts.TextToSpeech;

import id.weldelin.kbk1011261.main.LocalReader;

import java.util.Locale;

public class LocalReaderTtsInitListener implements TextToSpeech.OnInitListener
    {
        public final LocalReader reader;

        public LocalReaderTtsInitListener(LocalReader outer) { reader = outer; }

        @Override
        public final void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {
                // Indonesian is the default; an "en-us" language switches to English.
                reader.tts.setLanguage(new Locale("in", "ID"));
                // language must be non-null here, or the equals call throws.
                if(reader.language.equals("en-us"))
                {
                    reader.tts.setLanguage(Locale.ENGLISH);
                }
                // The progress listener is given this object so it can reach the reader's dialog
                // later.
                reader.tts.setOnUtteranceProgressListener(new LocalReaderTtsProgressListener(this));
            }
        }
    }
