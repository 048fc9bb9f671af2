/*
 * Shows paged keyword search results in one of two modes: "GENERIC" lists books, and any other
 * mode lists matching sentences with their page. newInstance stores mode and keyword as arguments,
 * and onCreate reads them back. onViewCreated builds the views, picks the adapter for the mode,
 * wires the scroll, refresh and retry listeners, then requests page 1. loadPage posts page, limit
 * and keyword. The mode's response listener fills the items list shared with the adapter and
 * updates loadedCount and totalRows, which SearchScrollListener compares before raising page.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.RequestCreator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog.ProgressDialog;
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
 * Most state is public because the listener classes in this package read and reset it directly.
 * When changing one of page, totalRows, loadedCount, items or loading, keep the others consistent.
 */
public class SearchResultsFragment extends Fragment {

    // CONTEXT
    public Context context;

    // API
    public DatabaseHelper api;

    // LISTS
    public final ArrayList items = new ArrayList<>();

    // PARAMS
    public String mode, keyword;
    /**
     * page starts at 1 and is sent with pageLimit as the request's limit. totalRows is the
     * server's total_rows, and loadedCount is the running sum of every reply's total_show.
     * pageLimit is also passed to SearchScrollListener's base class.
     */
    public int page = 1, totalRows = 0, loadedCount = 0, pageLimit = 50;
    /**
     * True from loadPage until a response listener handles the reply. SearchScrollListener
     * requests no page while it is set.
     */
    public boolean loading = false;

    // VIEWS
    public GenericSearchAdapter genericAdapter;
    /**
     * Only the adapter that matches mode is created in onViewCreated. The other stays null, which
     * is why the refresh and reset listeners check before notifying.
     */
    public SentenceSearchAdapter sentenceAdapter;
    public RecyclerView recyclerView;
    /**
     * emptyView also serves as the page-1 loading placeholder. errorView shows both server
     * messages and the no-data text.
     */
    public View emptyView, errorView, noResultView;
    public TextView emptyText, errorText;
    public Button retryButton;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Puts mode and keyword in the argument bundle that onCreate reads. mode must not be null,
     * since onViewCreated and loadPage call mode.equals.
     */
    public static SearchResultsFragment newInstance(String mode, String keyword) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    // FUNCTIONS
    public void search(String keyword) {
        this.keyword = keyword;
        // The sentence rows open the reader at this keyword, not the one the adapter was made with.
        if (sentenceAdapter != null) {
            sentenceAdapter.keyword = keyword;
        }
        // Reset before loadPage because loadPage sends page. page 1 also makes it show the full
        // loading placeholder rather than the bottom progress bar.
        totalRows = 0;
        loadedCount = 0;
        page = 1;
        items.clear();
        loadPage();
    }

    public void loadPage() {
        // page and pageLimit are sent as decimal strings. For page 3 with the default limit, the
        // form carries page=3 and limit=50 along with the keyword.
        FormBody formBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(pageLimit))
                .add("keyword", keyword)
                .build();

        // Set before posting, so SearchScrollListener cannot start a second request while this one
        // is pending.
        loading = true;

        // Page 1 replaces the list with the loading placeholder. Later pages keep the list visible
        // and show only progressBar, and the response listeners hide both again.
        if (page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(context.getString(R.string.profile_loading_label));
            swipeRefresh.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The mode picks both the endpoint and the response listener. Any value other than
        // "GENERIC" goes to the sentence search.
        if(mode.equals("GENERIC")) {
            api.postRequest("https://books.example/api/wl/searching", formBody, new SearchResponseListener(this), null);
        } else {
            api.postRequest("https://books.example/api/wl/searchingKalimat", formBody, new SentenceSearchResponseListener(this),
                    null);
        }
    }

    // LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and api are set here, before any view exists, because onViewCreated, loadPage
        // and the response listeners all use them.
        context = getContext();
        api = DatabaseHelper.getInstance(context);

        // Without arguments, mode and keyword stay null; newInstance is what sets them.
        if (getArguments() != null) {
            mode = getArguments().getString("mode");
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_results, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // emptyText, errorText and retryButton are looked up inside their own included layouts. A
        // lookup on a sub-view searches only that view's subtree.
        emptyView = view.findViewById(R.id.profile_search_results_empty);
        errorView = view.findViewById(R.id.includeError);
        noResultView = view.findViewById(R.id.includeNoResult);
        emptyText = emptyView.findViewById(R.id.empty_text);
        errorText = errorView.findViewById(R.id.errorText);
        TextView noResultText = noResultView.findViewById(R.id.txtEmpty);
        retryButton = errorView.findViewById(R.id.btnRetry);
        Button noResultButton = noResultView.findViewById(R.id.btnReset);
        recyclerView = view.findViewById(R.id.profile_search_results_recycler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = view.findViewById(R.id.profile_search_results_progress);
        // The error view's button shows the reload label and is wired to SearchResetClickListener
        // below.
        retryButton.setText(context.getString(R.string.profile_reload_label));
        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        // SEARCH
        if(mode.equals("GENERIC")) {
            // The adapter gets the same items instance that the response listeners fill, so
            // notifyDataSetChanged is all that is needed to show new rows.
            genericAdapter = new GenericSearchAdapter(items, context);
            recyclerView.addItemDecoration(new SpacingItemDecoration(16, 0));
            recyclerView.setAdapter(genericAdapter);
        } else {
            // The sentence adapter also keeps its own keyword field, which search updates later.
            sentenceAdapter = new SentenceSearchAdapter(items, context, keyword);
            recyclerView.addItemDecoration(new SpacingItemDecoration(16, 0));
            recyclerView.setAdapter(sentenceAdapter);
        }

        // Later pages come from here: onLoadMore raises page and calls loadPage when rows remain
        // and nothing is loading.
        recyclerView.addOnScrollListener(new SearchScrollListener(this, pageLimit, layoutManager));
        swipeRefresh.setOnRefreshListener(new SearchRefreshListener(this));

        retryButton.setOnClickListener(new SearchResetClickListener(this));

        // The first request runs last, because loadPage uses emptyView, emptyText, swipeRefresh
        // and progressBar, which are all assigned above.
        loadPage();
    }
    
    /**
     * Keeps the views of one book row, so binding does not search the row layout again.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, author, publisher, stock;
        public final ImageView cover;
        public final MaterialButton detailButton, readButton;

        public BookViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.search_book_title);
            author = itemView.findViewById(R.id.search_book_author);
            publisher = itemView.findViewById(R.id.search_book_publisher);
            stock = itemView.findViewById(R.id.search_book_stock);
            cover = itemView.findViewById(R.id.search_book_cover);
            detailButton = itemView.findViewById(R.id.search_book_detail);
            readButton = itemView.findViewById(R.id.search_book_read);
        }
    }
    
    /**
     * Same role for a sentence row. cover, title and both buttons use the same ids as in the book
     * row layout.
     */
    public static class SentenceViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, pageText, snippet;
        public final ImageView cover;
        public final MaterialButton detailButton, readButton;

        public SentenceViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.search_book_cover);
            title = itemView.findViewById(R.id.search_book_title);
            readButton = itemView.findViewById(R.id.search_book_read);
            detailButton = itemView.findViewById(R.id.search_book_detail);
            pageText = itemView.findViewById(R.id.search_sentence_page_text);
            snippet = itemView.findViewById(R.id.search_sentence_snippet_text);
        }
    }
    
    /**
     * Binds book rows from maps keyed by id_konten, judul, penulis, penerbit, stok, qty and
     * cover_file. It also opens a book for reading through the detailKonten request.
     */
    public static class GenericSearchAdapter extends RecyclerView.Adapter {
        
        /**
         * The same list object that the fragment fills and clears; the adapter only reads it.
         */
        public final ArrayList items;
        public final Context context;
        public final DatabaseHelper api;

        public GenericSearchAdapter(ArrayList<HashMap<String, String>> items, Context context) {
            this.items = items;
            this.context = context;
            this.api = DatabaseHelper.getInstance(context);
        }

        // FUNCTIONS
        public static void readBook(GenericSearchAdapter adapter, String id) {
            // Static entry point that ReadBookClickListener uses to reach the private request
            // method.
            adapter.getBookDetail(id);
        }

        private void getBookDetail(String id) {
            // The progress dialog is shown before posting and is passed to postRequest together
            // with the callback.
            ProgressDialog progressBuilder = new ProgressDialog(context);
            progressBuilder.setProgressText(context.getString(R.string.home_detail_read_book));
            AlertDialog progressDialog = progressBuilder.create();
            progressDialog.show();
            FormBody formBody = new FormBody.Builder()
                    .add("id_konten", id)
                    .build();
            // On code 200, the book's data object is passed to ContentReader as a JSON string with
            // read_mode true. Other codes toast the server's msg.
            JsonCallback callback = new JsonCallback() {
                @Override
                public void onResponse(JSONObject data) {
                    try {
                        int code = data.getInt("code");
                        // The inner try covers the branch bodies and the outer try covers a
                        // missing code. Both only print the stack trace.
                        try {
                            if(code == 200) {
                                String bookData = data.getJSONObject("data").toString();
                                Intent intent = new Intent(context, ContentReader.class);
                                intent.putExtra("read_mode", true);
                                intent.putExtra("data", bookData);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request sends BROADCAST_LOGOUT through the local broadcast manager.
                @Override
                public void onError(JSONObject obj) {
                    AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
                }
            };
            api.postRequest("https://books.example/api/wl/detailKonten", formBody, callback, progressDialog);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each item is a HashMap of strings. Values are cast as they are read, so a missing
            // key sets null text.
            HashMap map = (HashMap) items.get(position);

            BookViewHolder vh = (BookViewHolder) holder;
            String id = (String) map.get("id_konten");
            vh.title.setText((CharSequence) map.get("judul"));
            vh.author.setText((CharSequence) map.get("penulis"));
            vh.publisher.setText((CharSequence) map.get("penerbit"));
            // A missing stok or qty becomes the text null through string concatenation. With stok
            // 3 and qty 10, the text is the stock label followed by ": 3/10".
            String stok = context.getString(R.string.profile_detail_stock) + ": " + map.get("stok") + "/" + map.get("qty");
            vh.stock.setText(stok);
            // The cover is fitted and center-cropped into the view, and the placeholder drawable
            // is shown if loading fails.
            RequestCreator creator = api.getPicasso()
                    .load((String) map.get("cover_file"));
            creator.fit();
            creator.error(R.drawable.book_cover_placeholder);
            creator.centerCrop();
            creator.transform(new CornerTransformation(22, 0));
            creator.into(vh.cover, null);

            // Listeners are set on every bind because holders are recycled. Each bind replaces the
            // previous row's listeners with ones for this position's map and id.
            vh.detailButton.setOnClickListener(new BookDetailClickListener(this, map));
            vh.readButton.setOnClickListener(new ReadBookClickListener(this, id));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one view type, so viewType is not used.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_book_search_result, parent, false);
            return new BookViewHolder(view);
        }
    }
    
    /**
     * Binds sentence rows from maps keyed by judul, halaman, hal_txt, cover, id, id_konten and
     * hal_idx. It opens the reader at a given page together with the search keyword.
     */
    public static class SentenceSearchAdapter extends RecyclerView.Adapter {
        public final ArrayList items;
        public final Context context;
        public final DatabaseHelper api;

        /**
         * search overwrites this field, and getDetailBook's callback reads it when the reply
         * arrives rather than at click time.
         */
        public String keyword;

        public SentenceSearchAdapter(ArrayList<HashMap<String, String>> items, Context context, String keyword) {
            this.items = items;
            this.context = context;
            this.keyword = keyword;
            this.api = DatabaseHelper.getInstance(context);
        }

        // FUNCTIONS
        public static void openDetailBook(SentenceSearchAdapter adapter, String id, int pageIndex) {
            // Static entry point that ReadSentenceClickListener and SentenceDetailClickListener
            // use.
            adapter.getDetailBook(id, pageIndex);
        }
        private void getDetailBook(
                String id,
                int pageIndex
        ) {
            // The progress dialog is shown before posting and is passed to postRequest with the
            // callback.
            ProgressDialog progressBuilder = new ProgressDialog(context);
            progressBuilder.setProgressText(context.getString(R.string.home_detail_read_book));
            AlertDialog progressDialog = progressBuilder.create();
            progressDialog.show();
            FormBody formBody = new FormBody.Builder()
                    .add("id_konten", id)
                    .build();
            JsonCallback callback = new JsonCallback() {
                @Override
                public void onResponse(JSONObject data) {
                    try {
                        int code = data.getInt("code");
                        try {
                            if(code == 200) {
                                // page_goto and keyword are added to the returned data object
                                // before it is serialised, so ContentReader gets the target page
                                // and search term inside the same data extra.
                                JSONObject jsonObject = data.getJSONObject("data");
                                jsonObject.put("page_goto", pageIndex);
                                jsonObject.put("keyword", keyword);
                                String bookData = jsonObject.toString();
                                Intent intent = new Intent(context, ContentReader.class);
                                intent.putExtra("read_mode", true);
                                intent.putExtra("data", bookData);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Errors here are logged under the [READER] tag instead of printed.
                            AppUtils.logError("[READER]", e);
                        }
                    } catch (Exception e) {
                        AppUtils.logError("[READER]", e);
                    }
                }

                @Override
                public void onError(JSONObject obj) {
                    // As in the generic adapter, a failed request sends BROADCAST_LOGOUT.
                    AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(context));
                }
            };
            api.postRequest("https://books.example/api/wl/detailKonten", formBody, callback, progressDialog);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HashMap map = (HashMap) items.get(position);

            SentenceViewHolder vh = (SentenceViewHolder) holder;
            vh.title.setText((CharSequence) map.get("judul"));
            // halaman is only displayed, while the read button uses hal_idx as the page index;
            // they are separate fields in the row.
            String pageText = context.getString(R.string.tts_page_label) + ": " + map.get("halaman");
            vh.pageText.setText(pageText);
            vh.snippet.setText((CharSequence) map.get("hal_txt"));
            RequestCreator creator = api.getPicasso()
                    .load((String) map.get("cover"));
            creator.fit();
            creator.error(R.drawable.book_cover_placeholder);
            creator.centerCrop();
            creator.transform(new CornerTransformation(22, 0));
            creator.into(vh.cover, null);

            // The detail button opens the book by id_konten at page 0, and the read button opens
            // it by id at hal_idx.
            vh.detailButton.setOnClickListener(new SentenceDetailClickListener(this, map));
            // hal_idx must be a decimal string. Integer.valueOf runs during binding and throws
            // NumberFormatException on a missing or non-numeric value.
            vh.readButton.setOnClickListener(
                    new ReadSentenceClickListener(
                            this,
                            (String) map.get("id"),
                            Integer.valueOf((String) map.get("hal_idx"))
                    )
            );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_book_search_sentence_result, parent, false);
            return new SentenceViewHolder(view);
        }
    }
}
