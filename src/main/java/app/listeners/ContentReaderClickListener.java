package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ContentReader;

/** Row click in the search results: passes the position to the adapter's listener. */
public final class ContentReaderClickListener implements View.OnClickListener {
    public final ContentReader.SearchResultAdapter adapter;
    public final int position;

    public ContentReaderClickListener(ContentReader.SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemClick(position);
    }
}
