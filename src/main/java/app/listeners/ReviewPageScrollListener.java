/*
 * Loads the next page of reviews when the endless scroll asks for more. It does nothing while a
 * load is running or once loadedCount has reached totalCount. Otherwise it moves to the next page
 * and reloads.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import id.weldelin.kbk1011261.main.ReviewPage;
import app.scroll.EndlessScrollListener;

public class ReviewPageScrollListener extends EndlessScrollListener
    {
        public final ReviewPage reviewPage;

        public ReviewPageScrollListener(ReviewPage outer, int amount, LinearLayoutManager layoutManager) { super(amount, layoutManager); reviewPage = outer;  }

        @Override
        public final void onLoadMore() {
            // For example, with 20 loaded of 20 total, further scrolling does not request another
            // page.
            if (reviewPage.loading || reviewPage.loadedCount >= reviewPage.totalCount) return;
            reviewPage.page++;
            ReviewPage.reload(reviewPage);
        }
    }
