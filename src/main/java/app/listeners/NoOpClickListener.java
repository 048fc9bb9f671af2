/*
 * Click listener that does nothing; it ignores the Header passed to its constructor.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.UserDonationList.Header;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(Header header) { }

    @Override
    public final void onClick(View view) {
    }
}
