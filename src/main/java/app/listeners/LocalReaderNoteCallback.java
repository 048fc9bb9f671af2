package app.listeners;

import app.dialog.SizeChoiceListener;
import id.weldelin.kbk1011261.main.LocalReader;

public class LocalReaderNoteCallback implements SizeChoiceListener {
    public final LocalReader reader;
    public LocalReaderNoteCallback(LocalReader reader) { this.reader = reader; }
    @Override
    public final void onSizeChosen(int which, String note) {
        // which is the dialog's text-size dimen id, not a colour: notes are stored as yellow highlights.
        int colorId = id.weldelin.kbk1011261.R.color.highlight_yellow;
        float[] color = this.reader.apiService.colorComponents(this.reader.activity, colorId);
        this.reader.addHighlight(this.reader.apiService.buildHighlightJson(this.reader.selectedPageIndex, this.reader.selectedText, note, this.reader.highlightQuads, 1, colorId));
        // The annotation is added before the page quads are requested with the chosen colour.
        this.reader.requestPageQuads(8, color);
    }
}
