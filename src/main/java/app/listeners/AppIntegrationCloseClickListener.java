/*
 * Closes the AppIntegration screen when its attached view is clicked, by finishing that activity,
 * whichever view sent the click.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.AppIntegration;

public class AppIntegrationCloseClickListener implements View.OnClickListener {
    public final AppIntegration activity;

    public AppIntegrationCloseClickListener(AppIntegration activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
