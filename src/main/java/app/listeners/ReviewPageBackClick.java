package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ReviewPage;

public class ReviewPageBackClick implements View.OnClickListener
    {
        public final ReviewPage.ReviewListCallback pg;

        public ReviewPageBackClick(ReviewPage.ReviewListCallback outer) { pg = outer; }

        @Override
        public final void onClick(View view) {
            final ReviewPage.ReviewListCallback p = pg;
            // Ends the review page that owns the back listener.
            p.reviewPage.finish();
        }
    }
