package app.listeners;

import app.dialog.SizeChoiceListener;
import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderTextCallback implements SizeChoiceListener {

    public final ContentReader reader;

    public ReaderTextCallback(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onSizeChosen(int position, String note) {
        // position is the dialog's text-size dimen id, not a colour: notes are stored as yellow highlights.
        int colorId = id.weldelin.kbk1011261.R.color.highlight_yellow;
        float[] c = reader.apiClient.colorComponents(reader.activity, colorId);
        reader.addHighlight(reader.apiClient.buildHighlightJson(reader.selectedPageIndex,
                reader.selectedText, note,
                reader.selectedQuads, 1, colorId));
        // The highlight is added first, then 8 is passed with the colour components.
        reader.applyAnnotationColor(8, c);
    }
}
