package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import id.weldelin.kbk1011261.main.ReviewPage;
import app.scroll.EndlessScrollListener;

public class ReviewPageScrollListener extends EndlessScrollListener
    {
        public final ReviewPage pg;

        public ReviewPageScrollListener(ReviewPage outer, int amount, LinearLayoutManager layoutManager) { super(amount, layoutManager); pg = outer;  }

        @Override
        public final void onLoadMore() {
            final ReviewPage p = pg;
            // Skips while a request runs or once every item is loaded, so the page only moves to
            // one that exists.
            if (p.loading || p.loadedCount >= p.totalCount) return;
            p.page++;
            ReviewPage.reload(p);
        }
    }
