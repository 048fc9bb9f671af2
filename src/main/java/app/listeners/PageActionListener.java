package app.listeners;

import app.dialog.SizeChoiceListener;
import id.weldelin.kbk1011261.main.LocalReader;

public class PageActionListener implements SizeChoiceListener {
    public final LocalReader reader;
    public PageActionListener(LocalReader reader) { this.reader = reader; }
    @Override
    public final void onSizeChosen(int which, String data) {
        // The same index picks the colour and is stored in the highlight JSON, so both match.
        float[] color = this.reader.apiService.colorComponents(this.reader.self, which);
        this.reader.addAnnotation(this.reader.apiService.buildHighlightJson(this.reader.currentPageIndex, this.reader.searchText, data, this.reader.highlightQuads, 1, which));
        // The annotation is added before the page quads are requested with the chosen colour.
        this.reader.requestPageQuads(8, color);
    }
}
