/*
 * Shows a selectable list of page entries in a bottom sheet and reports the choice to a
 * PageActionListener. The constructor builds and themes the sheet. setData wraps the listener so
 * that a page or id selection is forwarded and then closes the sheet. PageAdapter binds each map's
 * text, page, note and colorId values to a row. The title uses PageClickListener for page
 * selection, and the action button uses IdClickListener for id selection.
 */
package app.dialog;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;

import androidx.core.content.ContextCompat;

import id.weldelin.kbk1011261.R;

public class PageSheet {
    public final Context context;
    public final BottomSheetDialog dialog;
    public final RecyclerView recyclerView;

    /**
     * Must not be null, because the forwarding listener in setData calls it without a check.
     */
    public final PageActionListener listener;
    public final boolean darkMode;

    public PageSheet(Context context, PageActionListener listener, boolean darkMode) {
        this.context = context;

        dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.bt_page_list);

        TextView titleView = dialog.findViewById(R.id.title);
        recyclerView = dialog.findViewById(R.id.recycler_view);

        // The title text is fixed to the select string; only its color follows the theme.
        titleView.setText(context.getString(R.string.select));

        this.listener = listener;
        this.darkMode = darkMode;

        // In dark mode a fixed parsed background is used with white text; in light mode the
        // background is white and the text is black. Only the drag handle gets this background
        // here, if it exists; rows get theirs from PageAdapter.
        int background = darkMode ? Color.parseColor("#34495e") : Color.WHITE;
        int textColor = darkMode ? Color.WHITE : Color.BLACK;

        titleView.setTextColor(textColor);

        View dragHandle = dialog.findViewById(R.id.drag_handle);
        if (dragHandle != null) dragHandle.setBackgroundColor(background);
    }

    public void setData(ArrayList<HashMap<String, String>> arrayList) {
        PageActionListener forwardingListener = new PageActionListener() {
            @Override
            public void onPageSelected(int index) {
                // The caller's listener runs before dismiss, so it acts while the sheet is still
                // showing.
                listener.onPageSelected(index);
                dialog.dismiss();
            }

            @Override
            public void onIdSelected(String id) {
                listener.onIdSelected(id);
                dialog.dismiss();
            }
        };

        // darkMode is passed by value, and the adapter fixes its colors in its constructor.
        PageAdapter adapter = new PageAdapter(arrayList, context, forwardingListener, darkMode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Its colors are final and computed once, matching the sheet's own theme colors.
     */
    public static class PageAdapter extends RecyclerView.Adapter {
        public final ArrayList items;
        public final PageActionListener listener;

        public final Context context;
        public final int textColor;
        public final int background;

        public PageAdapter(ArrayList<HashMap<String, String>> arrayList, Context context, PageActionListener listener, boolean darkMode) {
            items = arrayList;
            this.listener = listener;
            this.context = context;

            background = darkMode ? Color.parseColor("#34495e") : Color.WHITE;
            textColor = darkMode ? Color.WHITE : Color.BLACK;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.lt_item_page, parent, false);
            // Each row view gets the theme background once at creation, and binding does not
            // change it.
            view.setBackgroundColor(background);

            return new PageViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int boundPosition) {
            // The position comes from the holder, not from boundPosition.
            int position = holder.getAdapterPosition();
            HashMap<String, String> map = (HashMap<String, String>) items.get(position);

            PageViewHolder pageViewHolder = (PageViewHolder) holder;

            // A missing key gives null, and the text view then shows empty text.
            String title = map.get("text");
            pageViewHolder.titleView.setText(title);
            pageViewHolder.titleView.setTextColor(textColor);

            // For example, a page value of "7" shows as Page 7, and a missing page shows as Page
            // null.
            String page = "Page " + map.get("page");
            pageViewHolder.pageView.setText(page);
            pageViewHolder.pageView.setTextColor(textColor);

            String note = map.get("note");
            pageViewHolder.noteView.setText(note);
            pageViewHolder.noteView.setTextColor(textColor);

            // detailView keeps the text from its layout; only its color is set.
            pageViewHolder.detailView.setTextColor(textColor);

            pageViewHolder.titleView.setOnClickListener(new PageClickListener(this, map));

            View.OnClickListener noteClickListener = new IdClickListener(this, map);
            pageViewHolder.actionButton.setOnClickListener(noteClickListener);

            // "colorId" must parse as an int. A missing or non-numeric value is caught and logged,
            // and the container gets no background, so a recycled row drops the previous item's.
            try {
                int colorId = Integer.parseInt(map.get("colorId"));
                // The parsed number is used as a color resource id. An id with no matching
                // resource throws, and the catch handles it.
                int color = ContextCompat.getColor(context, colorId);
                pageViewHolder.container.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
                pageViewHolder.container.setBackgroundColor(Color.TRANSPARENT);
            }
        }


        /**
         * Looks up a row's views once. actionButton is found through itemView, which is the same
         * view passed to the constructor.
         */
        public class PageViewHolder extends RecyclerView.ViewHolder {
            public final View container;

            public final TextView pageView;
            public final TextView detailView;
            public final TextView titleView;
            public final TextView noteView;

            public final ImageButton actionButton;

            public PageViewHolder(View view) {
                super(view);

                container = view.findViewById(R.id.text_box);

                pageView = view.findViewById(R.id.text_page);
                detailView = view.findViewById(R.id.textView);
                titleView = view.findViewById(R.id.text_title);
                noteView = view.findViewById(R.id.text_null);

                actionButton = itemView.findViewById(R.id.item_note_btn);
            }
        }
    }
}
