package app.home;

import android.view.View;

import app.dialog.CoverDialog;

import java.util.HashMap;

/**
 * Shows one review in a CoverDialog. The arguments are the row's photo, name and full review text,
 * in that order.
 */
public class ReviewClickListener implements View.OnClickListener {
    public final ReviewAdapter adapter;
    public final HashMap data;

    public ReviewClickListener(ReviewAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        ReviewAdapter adapter = this.adapter;
        HashMap itemData = this.data;

        CoverDialog coverDialog = new CoverDialog(adapter.context, (String) itemData.get("photo"), (String) itemData.get("nama"), (String) itemData.get("ulasan"));
        coverDialog.create().show();
    }
}
