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
                final LocalReader lr = reader;
                // Indonesian is the default; an "en-us" pendingQuery switches to English.
                lr.tts.setLanguage(new Locale("in", "ID"));
                if(lr.pendingSearchQuery.equals("en-us"))
                {
                    lr.tts.setLanguage(Locale.ENGLISH);
                }
                // The progress listener is only attached when the engine started; on failure
                // nothing is set up.
                lr.tts.setOnUtteranceProgressListener(new LocalReaderTtsProgressListener(this));
            }
        }
    }
