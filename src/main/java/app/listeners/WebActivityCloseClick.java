package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.WebActivity;

public class WebActivityCloseClick implements View.OnClickListener
    {
        public final WebActivity pg;

        public WebActivityCloseClick(WebActivity outer) { pg = outer; }

        @Override
        public final void onClick(View view) {
            final WebActivity p = pg;
            // Closes the web screen at once, without going back through its history.
            p.finish();
        }
    }
