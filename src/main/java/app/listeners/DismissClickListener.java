/*
 * Click handler that closes the bottom sheet of the PublisherContent screen it was built with.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.PublisherContent;

public class DismissClickListener implements View.OnClickListener {

    public final PublisherContent content;

    public DismissClickListener(PublisherContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        content.bottomSheet.dismiss();
    }
}
