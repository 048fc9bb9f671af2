/*
 * Shows reviews in item_review rows, each with the reviewer's name, text and photo from the map
 * keys "nama", "ulasan" and "photo". Tapping a row opens a CoverDialog with the same three values.
 * layoutMode changes only the container's layout params; every mode inflates the same layout.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

public class ReviewAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public DatabaseHelper imageLoader;
    /**
     * 0 keeps the params from item_review; any other value makes each row's container full width
     * with wrap-content height. The mode is fixed at construction, so all rows of one adapter
     * share it, and the two-argument constructor uses 0.
     */
    public final int layoutMode;

    public ReviewAdapter(ArrayList<HashMap<String, String>> items, Context context, int layoutMode) {
        this.items = items;
        this.context = context;
        this.layoutMode = layoutMode;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    public ReviewAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.layoutMode = 0;
        this.items = items;
        this.context = context;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_review, parent, false);
        return new ReviewViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap itemData = (HashMap) this.items.get(position);
        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;

        CharSequence nama = (CharSequence) itemData.get("nama");
        viewHolder.nameText.setText(nama);

        CharSequence ulasan = (CharSequence) itemData.get("ulasan");
        viewHolder.reviewText.setText(ulasan);

        String photoUrl = (String) itemData.get("photo");
        RequestCreator picasso = this.imageLoader.getPicasso().load(photoUrl);
        picasso.fit();
        picasso.centerCrop();
        // ic_no_photo is shown while the photo loads, and fit() defers the request until the view
        // is measured.
        picasso.placeholder(R.mipmap.ic_no_photo);
        picasso.into(viewHolder.photo, null);

        if (this.layoutMode != 0) {
            // A fresh LayoutParams has no margins or weight, so any that the XML sets on the
            // container are dropped in this mode.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.container.setLayoutParams(lp);
        }

        // A new listener is set on each bind, so a recycled row opens the review it now shows
        // rather than the one it showed before.
        viewHolder.container.setOnClickListener(new ReviewClickListener(this, itemData));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView nameText;
        public final ImageView photo;
        public final TextView reviewText;

        public ReviewViewHolder(View view) {
            super(view);
            this.photo = view.findViewById(R.id.item_image);
            this.nameText = view.findViewById(R.id.item_name);
            this.reviewText = view.findViewById(R.id.item_content);
            this.container = view.findViewById(R.id.item_container);
        }
    }
}
