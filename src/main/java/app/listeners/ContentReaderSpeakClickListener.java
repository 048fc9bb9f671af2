package app.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.MuPDFCore;
import id.weldelin.kbk1011261.R;

public class ContentReaderSpeakClickListener implements View.OnClickListener {
    public final ContentReader reader;
    public ContentReaderSpeakClickListener(ContentReader reader) { this.reader = reader; }
    @Override
    public final void onClick(View view) {
        reader.toggleFabMenu();
        MuPDFCore core = reader.pdfCore;
        // Does nothing until a PDF core exists.
        if (core != null) {
            // Takes the full text of the displayed page. isReadingPage is set even when speech is off.
            reader.selectedText = core.getPage(reader.readerView.getDisplayedViewIndex()).toStructuredText(null).asText();
            reader.isReadingPage = true;
            if (reader.ttsAllowed) {
                // QUEUE_FLUSH drops any speech still pending. ttsAllowed mirrors the
                // server's "bacakan" flag.
                reader.tts.speak(reader.selectedText, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
            } else {
                Toast.makeText(reader.activity, reader.getString(R.string.tts_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
