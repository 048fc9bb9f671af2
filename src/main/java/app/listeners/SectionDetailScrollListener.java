package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.scroll.EndlessScrollListener;
import id.weldelin.kbk1011261.main.SectionDetail;

public class SectionDetailScrollListener extends EndlessScrollListener {
    public final SectionDetail detail;

    public SectionDetailScrollListener(SectionDetail detail, int visibleThreshold, LinearLayoutManager layoutManager) {
        super(visibleThreshold, layoutManager);
        this.detail = detail;
    }

    @Override
    public final void onLoadMore() {
        // A full last batch means another page may follow; a shorter one was the end.
        if (detail.lastCount >= detail.limit && !detail.loading) {
            detail.page++;
            SectionDetail.fetchData(detail);
        }
    }
}
