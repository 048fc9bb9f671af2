package app.dialog;

import android.speech.tts.TextToSpeech;
import android.view.View;

import app.listeners.LocalReaderSpeechOwner;

public class StopSpeechClickListener implements View.OnClickListener {
    public final SpeechDialog dialog;

    public StopSpeechClickListener(SpeechDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dialog.dismiss();

        // Dismisses first, then stops speech. The host must be a LocalReaderSpeechOwner. The
        // speech engine may be null, hence the check.
        LocalReaderSpeechOwner host = (LocalReaderSpeechOwner) dialog.host;
        TextToSpeech textToSpeech = host.reader.tts;

        if (textToSpeech != null) textToSpeech.stop();
    }
}
