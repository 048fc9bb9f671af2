/*
 * Click listener that hides the offline shelf's empty layout by setting it to GONE; nothing is
 * shown in its place.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.OfflineShelf;

public class OfflineShelfHideClickListener implements View.OnClickListener {
    public final OfflineShelf shelf;

    public OfflineShelfHideClickListener(OfflineShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View v) {
        shelf.emptyLayout.setVisibility(View.GONE);
    }
}
