/*
 * Builds a dialog that shows a large cover image with its title and owner name. The constructor
 * fills the views and starts the cover load at once. create() stores the built AlertDialog and
 * clears the window background. Only after that does it wire the close button, because
 * CloseClickListener dismisses the dialog field that create() sets.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.download.DatabaseHelper;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk1011261.R;

public class CoverDialog extends AlertDialog.Builder {
    /**
     * Kept as a field so create() can attach the close handler once the dialog exists.
     */
    public final ImageButton closeButton;
    public AlertDialog dialog;

    public CoverDialog(Context context, String cover, String title, String ownerName) {
        super(context);

        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context)
                .inflate(R.layout.lt_cover, null);

        setView(rootView);
        // The back key closes the dialog as well as the close button.
        setCancelable(true);

        // The Picasso instance comes from DatabaseHelper.getPicasso, not Picasso.get() as in
        // CitationDialog.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

        ImageView coverView = rootView.findViewById(R.id.image_cover);
        TextView titleView = rootView.findViewById(R.id.cover_title);
        TextView ownerNameView = rootView.findViewById(R.id.text_owner_name);
        closeButton = rootView.findViewById(R.id.close_button);

        titleView.setText(title);
        ownerNameView.setText(ownerName);

        RequestCreator picassoRequestCreator = databaseHelper.getPicasso().load(cover);
        // fit() with centerCrop scales the image to fill the view and crops what overflows. The
        // mipmap placeholder shows while loading, and no separate error image is set.
        picassoRequestCreator.fit();
        picassoRequestCreator.centerCrop();
        picassoRequestCreator.placeholder(R.mipmap.ic_file_no_url);

        picassoRequestCreator.into(coverView, null);
    }

    @Override
    public final AlertDialog create() {
        dialog = super.create();

        Window window = dialog.getWindow();
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(background);

        View.OnClickListener closeListener = new CloseClickListener(this);
        closeButton.setOnClickListener(closeListener);

        return dialog;
    }
}
