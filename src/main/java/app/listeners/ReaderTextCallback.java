package app.listeners;

import app.dialog.SizeChoiceListener;
import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderTextCallback implements SizeChoiceListener {

    public final ContentReader reader;

    public ReaderTextCallback(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onSizeChosen(int position, String hex) {
        float[] c = reader.apiClient.colorComponents(reader.activity, position);
        reader.addHighlight(reader.apiClient.buildHighlightJson(reader.selectedAnnotationIndex,
                reader.selectedText, hex,
                reader.selectedQuads, 1, position));
        // The highlight is added first, then 8 is passed with the colour components.
        reader.applyAnnotationColor(8, c);
    }
}
