/*
 * A RecyclerView adapter whose rows are bound entirely by a Binder callback; items is used only
 * for the row count, so the binder must read the same list by position.
 */
package id.weldelin.kbk1011261.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter of the donation screens: every row is inflated from one layout and handed with its
 * position to the screen's binder.
 */
public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Binder { void bind(View row, int position); }

    public final List items;
    public final int layout;
    public final Binder binder;

    public RowAdapter(List items, int layout, Binder binder) {
        this.items = items;
        this.layout = layout;
        this.binder = binder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row; the
        // Binder gets holder.itemView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * value must be a CharSequence or null; a String works, but an Integer throws
     * ClassCastException.
     */
    public static void text(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText((CharSequence) value);
    }
}
