/*
 * Binds media entries into item_media rows: each map supplies a title ("nama"), a duration string
 * ("durasi") and a thumbnail URL ("photo"). Every row uses the same view type and layout, and
 * thumbnails come from the shared Picasso instance returned by DatabaseHelper.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

public class MediaAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final DatabaseHelper imageLoader;
    /**
     * Held by reference; getItemCount reads its size, so any change to the list must be followed
     * by a notify call on the adapter.
     */
    public final ArrayList items;

    public MediaAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_media, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashMap itemData = (HashMap) this.items.get(position);
        MediaViewHolder viewHolder = (MediaViewHolder) holder;

        CharSequence nama = (CharSequence) itemData.get("nama");
        viewHolder.titleText.setText(nama);

        CharSequence durasi = (CharSequence) itemData.get("durasi");
        viewHolder.durationText.setText(durasi);

        String photoUrl = (String) itemData.get("photo");
        // fit() waits until the ImageView has been measured and scales the image to that size;
        // with centerCrop the image fills the view and the overflow is cut off.
        RequestCreator picasso = this.imageLoader.getPicasso().load(photoUrl);
        picasso.fit();
        picasso.centerCrop();
        picasso.into(viewHolder.thumbImage, null);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the three views that an item_media row binds, looked up once per holder.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbImage;
        public final TextView titleText;
        public final TextView durationText;

        public MediaViewHolder(View view) {
            super(view);
            this.thumbImage = view.findViewById(R.id.item_image);
            this.titleText = view.findViewById(R.id.item_name);
            this.durationText = view.findViewById(R.id.item_duration);
        }
    }
}
