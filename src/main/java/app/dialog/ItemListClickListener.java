package app.dialog;

import android.view.View;

/**
 * Action button of ItemListDialog: closes the dialog.
 */
public class ItemListClickListener implements View.OnClickListener {
    public final ItemListDialog owner;

    public ItemListClickListener(ItemListDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
