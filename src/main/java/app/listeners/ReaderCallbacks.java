/*
 * Forwards page and id choices from a dialog to ContentReader: a page index moves the reader view
 * to that page, and an id goes to ContentReader.refreshHighlights.
 */
package app.listeners;

import app.dialog.PageActionListener;
import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderCallbacks implements PageActionListener {

    public final ContentReader reader;

    public ReaderCallbacks(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onPageSelected(int page) {
        reader.readerView.setDisplayedViewIndex(page);
    }

    @Override
    public final void onIdSelected(String id) {
        ContentReader.refreshHighlights(reader, id);
    }
}
