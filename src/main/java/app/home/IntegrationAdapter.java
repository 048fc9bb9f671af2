/*
 * Binds an untyped list of maps to integration tiles, each showing "nama" and an icon from "icon".
 * Icons load through the Picasso instance of the shared DatabaseHelper. A tap opens the tile's
 * "url" in WebActivity. Because the list is raw, each entry is cast to HashMap and each value to
 * String while binding.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of integrated apps ("nama", "icon"); a tap opens the app's "url" in WebActivity.
 */
public class IntegrationAdapter extends RecyclerView.Adapter<IntegrationAdapter.IntegrationViewHolder> {
    public final ArrayList items;
    public final Context context;
    public final int mode;
    public final DatabaseHelper imageLoader;

    public IntegrationAdapter(ArrayList items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        // The DatabaseHelper is looked up once here, so each bind reuses its Picasso instance
        // instead of fetching it per row.
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public IntegrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntegrationViewHolder(LayoutInflater.from(context).inflate(R.layout.integration_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IntegrationViewHolder holder, int position) {
        // Every entry must be a HashMap whose values are Strings. Any other type throws
        // ClassCastException during bind.
        final HashMap item = (HashMap) items.get(position);
        holder.name.setText((String) item.get("nama"));
        // fit() scales the image to the ImageView's measured size, and centerInside() keeps the
        // whole icon visible without cropping.
        imageLoader.getPicasso().load((String) item.get("icon")).fit().centerInside().into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's map, so a recycled holder opens the URL of the
                // row it currently shows.
                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", (String) item.get("url")));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class IntegrationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public IntegrationViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.integration_icon);
            name = view.findViewById(R.id.integration_name);
        }
    }
}
