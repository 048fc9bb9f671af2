/*
 * The radio list behind ItemListDialog. The single selected index is kept in the adapter rather
 * than in the views. Binding checks only the row at that index. A click records the row's current
 * position and rebinds all rows, so exactly one radio shows as checked.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import id.weldelin.kbk1011261.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Choice list of ItemListDialog: one radio row per entry ("nama"); selected is the chosen
 * position.
 */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentViewHolder> {
    public final ArrayList<HashMap<String, String>> items;
    public final Context context;
    /**
     * Starts at 0, so the first entry is chosen until the user taps another.
     */
    public int selected = 0;

    public ContentListAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.content_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        holder.choice.setText(items.get(position).get("nama"));
        // Set on every bind, because a recycled RadioButton keeps whatever checked state it had
        // before.
        holder.choice.setChecked(position == selected);
        holder.choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time. If the row is
                // mid-change it returns -1, and then no row matches selected.
                selected = holder.getAdapterPosition();
                // The radios sit in separate rows with no RadioGroup, so every row is rebound to
                // clear the old check.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton choice;

        public ContentViewHolder(View view) {
            super(view);
            choice = view.findViewById(R.id.content_choice);
        }
    }
}
