/*
 * Shows the borrowed-book list. It asks with one POST for page 1 with a limit of 100 and fills a
 * list of string maps that the adapter reads directly. One callback handles both the list reply
 * and a return reply, so each completed return is followed by a fresh list request. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, either reloads the list or
 * clears a download marker and redraws. The views must be bound in onViewCreated before loadShelf
 * can run.
 */
package app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.download.CornerTransformation;
import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;
import app.util.AppUtils;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Main's bookshelf tab: the user's borrowed books, each readable or returnable. It reloads on a
 * swipe or BROADCAST_SHELF and redraws when a book download ends.
 */
public class BookshelfFragment extends Fragment {
    public Context context;
    public DatabaseHelper session;
    public final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    public BookAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingView, errorView, emptyView;
    public TextView loadingText, errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is kept for the fragment's lifetime so onDestroy unregisters from the same
        // LocalBroadcastManager it registered with.
        context = getContext();
        session = DatabaseHelper.getInstance(context);
        // One receiver covers the reload request and both download end states, which the receiver
        // tells apart by action.
        IntentFilter filter = new IntentFilter("BROADCAST_SHELF");
        filter.addAction("BROADCAST_DOWNLOAD_COMPLETED");
        filter.addAction("BROADCAST_DOWNLOAD_FAILED");
        LocalBroadcastManager.getInstance(context).registerReceiver(shelfReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate, so no shelf broadcast reaches this
        // fragment after it is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shelfReceiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookshelf, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        loadingView = v.findViewById(R.id.shelf_loading);
        errorView = v.findViewById(R.id.shelf_error);
        emptyView = v.findViewById(R.id.shelf_empty);
        loadingText = v.findViewById(R.id.shelf_loading_text);
        errorText = v.findViewById(R.id.shelf_error_text);
        swipeRefresh = v.findViewById(R.id.shelf_refresh);
        RecyclerView recyclerView = v.findViewById(R.id.shelf_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter holds the same items list that shelfCallback refills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new BookAdapter(items, context, returnListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(16, 0));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because loadShelf shows its own loading
                // view in place of the list.
                swipeRefresh.setRefreshing(false);
                loadShelf();
            }
        });
        // The first load happens here, not in onCreate, because loadShelf touches the views found
        // above.
        loadShelf();
    }

    public final BroadcastReceiver shelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // adapter is set only in onViewCreated, so a broadcast arriving earlier is dropped
            // rather than letting loadShelf touch unbound views.
            if (adapter == null) return;
            if ("BROADCAST_SHELF".equals(intent.getAction())) loadShelf();
            else {
                // For either download end, the content id is removed from downloadTimes so that
                // row's progress bar hides on the redraw; an id not in the map changes nothing.
                BookAdapter.downloadTimes.remove(intent.getStringExtra("id_konten"));
                adapter.notifyDataSetChanged();
            }
        }
    };

    public final ItemActionListener returnListener = new ItemActionListener() {
        @Override
        public void returnBook(int position) {
            // The list stays hidden while the return runs; the shared callback hides the loading
            // view and, on a 200 reply without "data", reloads the list.
            loadingView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            // The id_pinjam sent is taken from the row at the position the return button passed
            // in.
            session.postRequest("https://library.example/api/wl/returnPinjam",
                    new FormBody.Builder().add("id_pinjam", items.get(position).get("id_pinjam")).build(), shelfCallback, null);
        }
    };

    public void loadShelf() {
        // Each load resets to the loading state: the error, empty and list views are hidden until
        // the reply picks one of them.
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText(context.getString(R.string.retrieving));
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);
        // The request asks only for the first page of at most 100 rows.
        session.postRequest("https://library.example/api/wl/bookshelf",
                new FormBody.Builder().add("page", "1").add("limit", "100").build(), shelfCallback, null);
    }

    // Answers both the list and the return request: a list reply has "data"; any other 200 reply
    // reloads the list.
    public final JsonCallback shelfCallback = new JsonCallback() {
        @Override
        public void onResponse(JSONObject response) {
            // The loading view is hidden on every reply. Then the error view, the empty view or
            // the list is shown, or loading starts over for a return reply.
            loadingView.setVisibility(View.GONE);
            try {
                if (response.getInt("code") != 200) {
                    errorView.setVisibility(View.VISIBLE);
                    errorText.setText(response.getString("msg"));
                } else if (!response.has("data")) {
                    loadShelf();
                } else {
                    // Clearing before filling keeps rows from the previous load from being shown
                    // twice.
                    items.clear();
                    DatabaseHelper.fillListFromJson(items, response.getJSONArray("data"));
                    (items.isEmpty() ? emptyView : swipeRefresh).setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // On failure the error is only logged, so no view replaces the hidden loading
                // view.
                AppUtils.logError("[LIBRARY]", e);
            }
        }

        @Override
        public void onError(JSONObject response) {
            // An error reply sends a logout broadcast instead of showing a message, and leaves the
            // loading view as it was.
            AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
        }
    };

    /**
     * Borrowed-book rows (cover, "judul_buku", "nama_penulis", return date "tgl_balik"): read opens
     * ContentReader with the row, return goes to the listener. A row whose id is in downloadTimes
     * (its book file still downloading) shows a progress bar.
     */
    public static class BookAdapter extends RecyclerView.Adapter<BookViewHolder> {
        // Content id -> time its download was noticed, shared by every shelf.
        public static final HashMap<String, Long> downloadTimes = new HashMap<>();
        public final ArrayList<HashMap<String, String>> items;
        public final Context context;
        public final ItemActionListener listener;

        public BookAdapter(ArrayList<HashMap<String, String>> items, Context context, ItemActionListener listener) {
            this.items = items;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.bookshelf_book_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final BookViewHolder holder, int position) {
            // The read button captures this row map, while the return button reads the holder's
            // position when clicked.
            final HashMap<String, String> book = items.get(position);
            holder.title.setText(book.get("judul_buku"));
            holder.author.setText(book.get("nama_penulis"));
            holder.date.setText(book.get("tgl_balik"));
            // Covers are fitted and cropped into rounded corners, and a failed load shows the
            // placeholder.
            DatabaseHelper.getInstance(context).getPicasso().load(book.get("cover")).fit().centerCrop()
                    .error(R.drawable.book_cover_placeholder).transform(new CornerTransformation(22, 0)).into(holder.cover);
            // The bar shows while the row's "id" is a key of downloadTimes; the receiver above
            // removes keys using the broadcast's "id_konten" extra.
            holder.progress.setVisibility(downloadTimes.containsKey(book.get("id")) ? View.VISIBLE : View.GONE);
            holder.readButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row map goes to ContentReader as JSON text, with read_mode set to
                    // true.
                    context.startActivity(new Intent(context, ContentReader.class)
                            .putExtra("read_mode", true).putExtra("data", new JSONObject(book).toString()));
                }
            });
            holder.returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the return targets the row the holder
                    // shows now, even after the list changed.
                    listener.returnBook(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so it changes as soon as
            // shelfCallback refills it.
            return items.size();
        }
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView title, author, date;
        public final View progress, readButton, returnButton;

        /**
         * Each holder looks up its views once, and every later bind reuses them.
         */
        public BookViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.shelf_cover);
            title = view.findViewById(R.id.shelf_title);
            author = view.findViewById(R.id.shelf_author);
            date = view.findViewById(R.id.shelf_date);
            progress = view.findViewById(R.id.shelf_progress);
            readButton = view.findViewById(R.id.shelf_read);
            returnButton = view.findViewById(R.id.shelf_return);
        }
    }
}
