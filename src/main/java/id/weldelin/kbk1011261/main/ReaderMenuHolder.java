package id.weldelin.kbk1011261.main;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.listeners.ContentTabUpdater;

/** Outline panel entry picked: jumps to its page and closes the panel. */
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
        reader.readerView.setDisplayedViewIndex(item.page);
        dialog.dismiss();
    }
}
