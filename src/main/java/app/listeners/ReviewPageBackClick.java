package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ReviewPage;

public class ReviewPageBackClick implements View.OnClickListener
    {
        public final ReviewPage.BackListener backListener;

        public ReviewPageBackClick(ReviewPage.BackListener outer) { backListener = outer; }

        @Override
        public final void onClick(View view) {
            // Ends the review page that owns the back listener.
            backListener.page.finish();
        }
    }
