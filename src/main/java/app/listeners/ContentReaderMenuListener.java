package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ContentReader;

/** Click on an outline row (kind 0) or its note button (kind 1): passes the item to the adapter's listener. */
public final class ContentReaderMenuListener implements View.OnClickListener {
    public final ContentReader.OutlineAdapter adapter;
    public final ContentReader.OutlineItem item;
    public final int kind;

    public ContentReaderMenuListener(ContentReader.OutlineAdapter adapter, ContentReader.OutlineItem item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(item);
    }
}
