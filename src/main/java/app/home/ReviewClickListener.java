/*
 * Opens a CoverDialog for one review from the adapter's context, using the "photo", "nama" and
 * "ulasan" values of the tapped row's map; missing keys are passed as null.
 */
package app.home;

import android.view.View;

import app.dialog.CoverDialog;

import java.util.HashMap;

public class ReviewClickListener implements View.OnClickListener {
    public final ReviewAdapter adapter;
    public final HashMap data;

    public ReviewClickListener(ReviewAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        CoverDialog coverDialog = new CoverDialog(adapter.context, (String) data.get("photo"), (String) data.get("nama"), (String) data.get("ulasan"));
        coverDialog.create().show();
    }
}
