/*
 * Shows donor cards in a RecyclerView in one of two modes chosen by columns. With columns == 1 it
 * is a horizontal strip: items without a "prioritas" key become a header card that opens the full
 * list, and every card is sized from a width computed once in the constructor. Otherwise it is a
 * grid where priorities "1" to "3" get the top-card layout and a priority "4" card shows a total
 * count. Each donor card loads its "foto" with Glide and opens DetailUserDonation when tapped.
 */
package app.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

public class DonationAdapter extends RecyclerView.Adapter {
    public final int columns;
    public final Context context;
    public final DatabaseHelper imageLoader;
    public final ArrayList items;
    /**
     * Card width and image-card height in dp, set only when columns == 1; in other modes both stay
     * 0.
     */
    public float itemWidth;
    public float itemHeight;

    public DonationAdapter(ArrayList<HashMap<String, String>> items, Context context, int columns) {
        this.items = items;
        this.context = context;
        this.imageLoader = DatabaseHelper.getInstance(context);
        this.columns = columns;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        // Subtracts 72 pixels before converting to dp; for example 1080 px at density 3.0 gives
        // (1080 - 72) / 3 = 336 dp, so each card is 112 dp wide and its image card 152 dp tall.
        float width = (displayMetrics.widthPixels - 72) / density;

        // Horizontal mode: three cards fit across the screen width (in dp)
        if (columns == 1) {
            this.itemWidth = width / 3.0F;
            this.itemHeight = this.itemWidth + 40.0F;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // viewType is the adapter position (see getItemViewType), so it indexes the list directly
        // to decide which layout to inflate.
        if (columns == 1) {
            HashMap item = (HashMap) items.get(viewType);
            if (!item.containsKey("prioritas")) {
                itemView = LayoutInflater.from(context).inflate(R.layout.custom_donation_horizontal_header, parent, false);
                return new HeaderViewHolder(itemView);
            }
            itemView = LayoutInflater.from(context).inflate(R.layout.custom_donation_horizontal, parent, false);
        } else {
            // In grid mode every item needs a "prioritas" value, because equals is called on it
            // here.
            String prioritas = (String) ((HashMap) items.get(viewType)).get("prioritas");
            if (prioritas.equals("1") || prioritas.equals("2") || prioritas.equals("3")) {
                itemView = LayoutInflater.from(context).inflate(R.layout.custom_donation_item_top, parent, false);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.custom_donation_item, parent, false);
            }
        }

        return new DonationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returning the position gives every row its own view type, which lets onCreateViewHolder look
     * up the item; it also means a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap itemData = (HashMap) this.items.get(position);

        // Matches the test in onCreateViewHolder, so a map without the key reaches this point only
        // as a HeaderViewHolder created in horizontal mode.
        if (itemData.containsKey("prioritas")) {
            DonationViewHolder viewHolder = (DonationViewHolder) holder;

            CharSequence nama = (CharSequence) itemData.get("nama");
            viewHolder.nameText.setText(nama);

            CharSequence jabatan = (CharSequence) itemData.get("jabatan");
            TextView positionText = viewHolder.positionText;
            positionText.setText(jabatan);

            String prioritas = (String) itemData.get("prioritas");
            boolean isPrioritas4 = prioritas.equals("4");

            View imageCard = viewHolder.imageCard;
            View card = viewHolder.card;
            TextView totalText = viewHolder.totalText;

            // Priorities other than "4" never show the total. In horizontal mode every card,
            // whatever its priority, gets the same centered position label below the name, a fixed
            // card width and a fixed image height.
            if (!isPrioritas4) {
                totalText.setVisibility(View.GONE);
                if (columns == 1) {
                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int dp16 = imageLoader.dpToPx(16);
                    rlParams.setMargins(dp16, 0, dp16, dp16);
                    rlParams.addRule(RelativeLayout.BELOW, R.id.item_name);
                    rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    positionText.setLayoutParams(rlParams);

                    ViewGroup.LayoutParams cardParams = card.getLayoutParams();
                    cardParams.width = imageLoader.dpToPx(Math.round(itemWidth));
                    card.setLayoutParams(cardParams);

                    ViewGroup.LayoutParams imageCardParams = imageCard.getLayoutParams();
                    imageCardParams.height = imageLoader.dpToPx(Math.round(itemHeight));
                    imageCard.setLayoutParams(imageCardParams);
                }
            } else {
                if (columns == 1) {
                    totalText.setVisibility(View.GONE);

                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int dp16 = imageLoader.dpToPx(16);
                    rlParams.setMargins(dp16, 0, dp16, dp16);
                    rlParams.addRule(RelativeLayout.BELOW, R.id.item_name);
                    rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    positionText.setLayoutParams(rlParams);

                    ViewGroup.LayoutParams cardParams = card.getLayoutParams();
                    cardParams.width = imageLoader.dpToPx(Math.round(itemWidth));
                    card.setLayoutParams(cardParams);

                    ViewGroup.LayoutParams imageCardParams = imageCard.getLayoutParams();
                    imageCardParams.height = imageLoader.dpToPx(Math.round(itemHeight));
                    imageCard.setLayoutParams(imageCardParams);
                } else {
                    // Only priority "4" cards in grid mode show the total, as the "total" value, a
                    // space and the times string; a missing total shows as "null".
                    totalText.setVisibility(View.VISIBLE);
                    String total = (String) itemData.get("total");
                    totalText.setText(total + " " + context.getString(R.string.times));
                }
            }

            // The photo is loaded with Glide rather than with the Picasso instance. default_avatar
            // is shown while it loads, and DiskCacheStrategy.ALL keeps both the original and the
            // resized image on disk.
            RequestManager glide = Glide.with(context);
            String fotoUrl = (String) itemData.get("foto");

            RequestBuilder requestBuilder = glide.load(fotoUrl);

            requestBuilder = (RequestBuilder) requestBuilder.fitCenter();
            requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
            requestBuilder = (RequestBuilder) requestBuilder.placeholder(R.drawable.default_avatar);
            requestBuilder = (RequestBuilder) requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(viewHolder.photo);

            // The listener keeps the whole map, so the detail screen receives whatever the map
            // holds at tap time.
            DonationDetailClickListener detailListener = new DonationDetailClickListener(this, itemData);
            viewHolder.container.setOnClickListener(detailListener);

        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            DonationListClickListener listener = new DonationListClickListener(this);
            headerViewHolder.container.setOnClickListener(listener);

            // The header card takes the same width as the donor cards; headers only occur in
            // horizontal mode, where itemWidth is set.
            View headerCard = headerViewHolder.card;
            ViewGroup.LayoutParams lp = headerCard.getLayoutParams();
            lp.width = imageLoader.dpToPx(Math.round(itemWidth));
            headerCard.setLayoutParams(lp);
        }
    }

    /**
     * The same holder binds custom_donation_horizontal, custom_donation_item_top and
     * custom_donation_item, so each of these layouts must provide every id that onBindViewHolder
     * uses.
     */
    public class DonationViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView photo;
        public final TextView nameText;
        public final TextView positionText;
        public final TextView totalText;
        public final RelativeLayout container;
        public final CardView card;
        public final CardView imageCard;

        public DonationViewHolder(View view) {
            super(view);
            this.photo = view.findViewById(R.id.item_image);
            this.nameText = view.findViewById(R.id.item_name);
            this.positionText = view.findViewById(R.id.item_position);
            this.totalText = view.findViewById(R.id.item_total);
            this.container = view.findViewById(R.id.item_container);
            this.card = view.findViewById(R.id.item_card);
            this.imageCard = view.findViewById(R.id.item_image_card);
        }
    }

    /**
     * Holds only the container and card of custom_donation_horizontal_header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout container;
        public final CardView card;

        public HeaderViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.item_container);
            this.card = view.findViewById(R.id.item_card);
        }
    }
}
