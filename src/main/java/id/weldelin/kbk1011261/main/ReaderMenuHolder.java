package id.weldelin.kbk1011261.main;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.CitationDialog;
import app.dialog.TextSizeDialog;
import app.listeners.CitationCopier;
import app.listeners.ContentTabUpdater;
import app.listeners.ReaderTextCallback;

/**
 * Contents panel entry picked: closes the panel and jumps to the entry's page; the "Aksi" tab's rows
 * (headers by indent: 1 report, 2 text size, 3 citation) open their dialog instead.
 */
public final class ReaderMenuHolder implements OutlineItemListener {
    public final ContentReader reader;
    public final BottomSheetDialog dialog;
    public final ContentTabUpdater updater;

    public ReaderMenuHolder(ContentReader reader, BottomSheetDialog dialog, ContentTabUpdater updater) {
        this.reader = reader;
        this.dialog = dialog;
        this.updater = updater;
    }

    @Override
    public final void onItemClick(ContentReader.OutlineItem item) {
        if (item.isHeader && item.indent == 2) {
            new TextSizeDialog(reader.activity, new ReaderTextCallback(reader)).create().show();
        } else if (item.isHeader && item.indent == 3) {
            CitationDialog citationDialog = new CitationDialog(reader.activity, reader.isDarkMode, new CitationCopier(reader));
            citationDialog.setData(reader.bookData);
            citationDialog.create().show();
        } else {
            reader.readerView.setDisplayedViewIndex(item.page);
        }
        dialog.dismiss();
    }
}
