/*
 * Closes the web screen when its close control is tapped, ending the activity without any further
 * checks.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.WebActivity;

public class WebActivityCloseClick implements View.OnClickListener
    {
        public final WebActivity activity;

        public WebActivityCloseClick(WebActivity outer) { activity = outer; }

        @Override
        public final void onClick(View view) {
            activity.finish();
        }
    }
