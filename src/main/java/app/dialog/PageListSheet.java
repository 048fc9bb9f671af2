/*
 * Shows a list of pages in a bottom sheet, one row per map, each row with a page label and a
 * tinted action button. The constructor builds the dialog and wires the close button. setDarkMode
 * recolors the sheet's own views and sets the flag that setData copies into a new adapter, so it
 * must be called before setData to theme the rows. setData wraps the listener field in a guard
 * that reads and null-checks it at click time, so setClickListener may be called before or after
 * setData.
 */
package app.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

public class PageListSheet {
    public final Context context;
    public final BottomSheetDialog dialog;

    public final RecyclerView recyclerView;
    public final TextView titleView;

    public final MaterialButton closeButton;
    /**
     * May stay null, in which case row clicks are ignored by the guard in setData.
     */
    public ThemedPageActionListener listener;

    /**
     * Defaults to light. setData reads it when it builds the adapter.
     */
    public boolean darkMode = false;

    public PageListSheet(Context context) {
        this.context = context;

        dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);

        // The views are looked up after setContentView, because findViewById on the dialog
        // searches that content.
        dialog.setContentView(R.layout.bt_themed_page_list);

        titleView = dialog.findViewById(R.id.title);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        closeButton = dialog.findViewById(R.id.dismiss_button);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        closeButton.setOnClickListener(closeListener);
    }

    public void setClickListener(ThemedPageActionListener listener) {
        this.listener = listener;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;

        // In dark mode a fixed parsed background is used with white text. In light mode the
        // background is white and the text is black.
        int background = this.darkMode ? Color.parseColor("#121212") : Color.WHITE;
        int textColor = this.darkMode ? Color.WHITE : Color.BLACK;

        View dragHandle = dialog.findViewById(R.id.drag_handle);
        // The drag handle may be absent from the layout, hence the null check. It is the only view
        // that gets the background color here.
        if (dragHandle != null) dragHandle.setBackgroundColor(background);

        titleView.setTextColor(textColor);

        closeButton.setTextColor(textColor);

        // The close button's outline uses the same color as its text.
        ColorStateList colorStateList = ColorStateList.valueOf(textColor);
        closeButton.setStrokeColor(colorStateList);
    }

    public void setData(ArrayList<HashMap<String, String>> arrayList) {
        // Each call installs a fresh layout manager and adapter, replacing any earlier list.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        ThemedPageActionListener guardedListener = new ThemedPageActionListener() {
            @Override
            public void onPageSelected(int index) {
                if (listener != null) listener.onPageSelected(index);
            }

            @Override
            public void onItemClicked(int index) {
                if (listener != null) listener.onItemClicked(index);
            }
        };

        // The adapter copies the current dark flag, so a later setDarkMode on the sheet does not
        // recolor rows already built.
        ThemedPageAdapter adapter = new ThemedPageAdapter(arrayList, context, guardedListener);
        adapter.setDarkMode(darkMode);

        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Adapter over maps that carry a "page" string. Its colors stay at their int default until
     * setDarkMode runs, and setData always calls setDarkMode before attaching the adapter.
     */
    public static class ThemedPageAdapter extends RecyclerView.Adapter {

        public final ArrayList items;
        public final ThemedPageActionListener listener;

        public final Context context;
        public boolean darkMode = false;

        public int backgroundColor;
        public int textColor;

        public ThemedPageAdapter(ArrayList<HashMap<String, String>> arrayList, Context context, ThemedPageActionListener listener) {
            this.items = arrayList;
            this.listener = listener;
            this.context = context;
        }

        public void setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;

            backgroundColor = this.darkMode ? Color.parseColor("#121212") : Color.WHITE;
            textColor = this.darkMode ? Color.WHITE : Color.BLACK;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.lt_item_themed_page, parent, false);
            view.setBackgroundColor(backgroundColor);

            return new ThemedPageViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int boundPosition) {
            // The position is read from the holder, not from boundPosition.
            int position = holder.getAdapterPosition();
            HashMap<String, String> map = (HashMap<String, String>) items.get(position);

            ThemedPageViewHolder pageViewHolder = (ThemedPageViewHolder) holder;
            // The label is the page string resource followed directly by the map's page value,
            // with no separator added here.
            pageViewHolder.pageView.setText(context.getString(R.string.page) + map.get("page"));
            pageViewHolder.pageView.setTextColor(textColor);

            pageViewHolder.actionButton.setColorFilter(textColor);
            // The action button opens the page through ThemedPageClickListener. The remove button
            // gets ThemedItemClickListener, which reports the holder's current position, but it is
            // set to GONE, so it is not shown.
            pageViewHolder.actionButton.setOnClickListener(new ThemedPageClickListener(this, map));

            View.OnClickListener onClickListener = new ThemedItemClickListener(this, holder);
            pageViewHolder.removeButton.setOnClickListener(onClickListener);
            pageViewHolder.removeButton.setVisibility(View.GONE);
        }

        /**
         * Holds the three row views, looked up once for each inflated row.
         */
        public class ThemedPageViewHolder extends RecyclerView.ViewHolder {

            public final TextView pageView;
            public final ImageButton actionButton;
            public final ImageButton removeButton;

            public ThemedPageViewHolder(View view) {
                super(view);

                pageView = view.findViewById(R.id.title);
                actionButton = view.findViewById(R.id.item_menu_btn);
                removeButton = view.findViewById(R.id.item_note_btn);
            }
        }
    }
}
