/*
 * Shows a paged list of news rows in a RecyclerView, fetched by a POST carrying page and limit.
 * onViewCreated looks up the views, binds NewsAdapter to newsList and starts the first load.
 * getNews then shows either the full-screen loading view or a small progress bar, depending on
 * page. On a 200 code it hands the response's data array and newsList to the helper and notifies
 * the adapter; any other code shows the server's message, and a request error shows a snackbar and
 * broadcasts logout. NewsAdapter picks a carousel or plain layout from each row's "type" value,
 * and a tap opens NewsDetail through NewsItemClick.
 */
package app.profile;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

import id.weldelin.kbk1011261.R;

import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download.CornerTransformation;
import app.download.DatabaseHelper;
import app.download.JsonCallback;

public class NewsFragment extends Fragment {
    public ProgressBar moreProgress;
    public TextView loadingText;
    public TextView errorText;
    public Context context;
    public RecyclerView recyclerView;
    public View loadingView;
    public View errorView;
    public SwipeRefreshLayout swipeRefresh;
    public DatabaseHelper apiClient;
    public NewsAdapter adapter;
    /**
     * The adapter holds this same list instance. Filling it and then calling notifyDataSetChanged
     * is how new rows reach the screen, so it must never be replaced.
     */
    public final ArrayList<HashMap<String,String>> newsList = new ArrayList<>();
    public final int limit= 50;
    /**
     * A value of 1 selects the full-screen loading view in getNews; any other value only shows
     * moreProgress below the list.
     */
    public int page = 1;

    public NewsFragment() {}

    // Public entry point to load news for the given fragment.
    public static void fetchNews(NewsFragment fragment) {
        // getNews is private, so this static method is how code outside the class starts a load.
        fragment.getNews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used later by getNews, its callbacks and the adapter to read
        // strings and build views.
        this.context = getContext();
        this.apiClient = DatabaseHelper.getInstance(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.apiClient = DatabaseHelper.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment machinery attaches the view itself, so it is inflated with attachToRoot
        // false.
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.errorView = v.findViewById(R.id.error);
        this.loadingView = v.findViewById(R.id.loading);
        // errorText is looked up inside errorView rather than the whole layout, and loadingText
        // inside loadingView.
        this.errorText = errorView.findViewById(R.id.errorText);
        Button retryBtn = v.findViewById(R.id.btnRetry);
        this.swipeRefresh = v.findViewById(R.id.swipeRefresh);
        this.recyclerView = v.findViewById(R.id.recyclerView);
        this.loadingText = loadingView.findViewById(R.id.loadingText);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        this.moreProgress = v.findViewById(R.id.moreProgress);
        this.adapter = new NewsAdapter(newsList, context);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        // The first load starts only after the views are found, because getNews writes to
        // loadingView, swipeRefresh and moreProgress at once.
        getNews();
    }
    private void getNews() {
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
            loadingText.setText(context.getString(R.string.msg_loading_content));
        } else {
            moreProgress.setVisibility(View.VISIBLE);
        }
        // The form carries the paging values as strings; for example page 2 sends page=2 and
        // limit=50.
        FormBody requestBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("limit", String.valueOf(limit))
                .build();
        apiClient.postRequest("https://library.example/api/wl/news", requestBody, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getInt throws if the field is absent or not a number. The catch below only
                    // logs the exception, so the loading view stays as it was.
                    int code = response.getInt("code");
                    if (code == 200) {
                        if (page == 1) {
                            loadingView.setVisibility(View.GONE);
                            swipeRefresh.setVisibility(View.VISIBLE);
                        } else {
                            moreProgress.setVisibility(View.GONE);
                        }
                        // Both count and show must be present, or getInt throws before any row is
                        // added; rows are filled only when show is above zero.
                        int count = response.getInt("count");
                        int show = response.getInt("show");
                        if (show > 0) {
                            // The helper receives the data array together with the shared list,
                            // and the adapter is told afterwards so the RecyclerView rebinds.
                            apiClient.fillListFromJson(newsList, response.getJSONArray("data"));
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // A non-200 code swaps the loading view for the error view and shows the
                        // server's msg text; swipeRefresh is not made visible here.
                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorText.setText(response.getString("msg"));
                    }
                } catch (Exception ex) {AppUtils.logError("[APP]", ex);}
            }
            @Override
            public void onError(JSONObject error) {
                // A refused request shows a short message and then broadcasts a logout; a fragment
                // detached meanwhile (the user left) has no screen to show it on.
                if (!isAdded()) {
                    return;
                }
                Snackbar.make(swipeRefresh, getString(R.string.msg_something_wrong),
                        Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT",
                        LocalBroadcastManager.getInstance(context));
            }
        }, null);
    }
    /**
     * Reads the fragment's list directly and chooses each row's layout from the row's "type"
     * string.
     */
    public static class NewsAdapter extends RecyclerView.Adapter {
        public final Context context;
        public final ArrayList<HashMap<String,String>> items;
        public final DatabaseHelper apiClient;
        public NewsAdapter(ArrayList<HashMap<String,String>> items, Context context) {
            this.items = items;
            this.context = context;
            this.apiClient = DatabaseHelper.getInstance(context);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HashMap<String,String> item = items.get(position);
            int type = holder.getItemViewType();
            // The cast holds because onCreateViewHolder only ever creates NewsViewHolder.
            NewsViewHolder viewHolder = (NewsViewHolder) holder;
            viewHolder.titleView.setText(item.get("title"));
            viewHolder.dateView.setText(item.get("tgl"));
            viewHolder.nameView.setText(item.get("nama"));
            RequestCreator creator;
            // Type 1 is the carousel. It loads pic_header with rounded corners, darkens the image,
            // turns the text white and opens the detail screen when the thumbnail is tapped.
            if (type == 1) {//carousel
                 creator = apiClient.getPicasso().load(item.get("pic_header"));
                creator.transform(new CornerTransformation(22, 0));
                creator.into(viewHolder.thumbnail, null);
                ColorMatrix matrix = new ColorMatrix();
                // Each colour channel drops by 50 and alpha is left alone; results are clamped, so
                // a pixel of (120, 200, 30) becomes (70, 150, 0).
                matrix.set(new float[]{
                        1, 0, 0, 0, -50,//R
                        0, 1, 0, 0, -50,//G
                        0, 0, 1, 0, -50,//B
                        0, 0, 0, 1, 0});//A
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
                viewHolder.thumbnail.setColorFilter(colorFilter);
                // RecyclerView reuses a holder only for rows of the same view type, so this white
                // text stays on carousel rows.
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                viewHolder.dateView.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                viewHolder.nameView.setTextColor(ContextCompat.getColor(context,R.color.colorWhite));
                viewHolder.thumbnail.setOnClickListener(new NewsItemClick(this, item));
            }else{
                          // Other types load pic_thumbnail scaled to fit inside the view, show
                          // ic_maximize if loading fails, and take taps on the whole card.
                          creator = apiClient.getPicasso().load(item.get("pic_thumbnail"));
                creator.fit();
                creator.centerInside();
                creator.error(R.drawable.ic_maximize);
                creator.transform(new CornerTransformation(22, 0));
                creator.into(viewHolder.thumbnail, null);
                NewsItemClick clickListener = new NewsItemClick(this, item);
                viewHolder.container.setOnClickListener(clickListener);
            }
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public int getItemViewType(final int position) {
            // Integer.valueOf throws NumberFormatException when "type" is missing or not numeric.
            // Any number other than 1 gets the plain row layout.
            return Integer.valueOf(items.get(position).get("type"));
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            View itemView;
            if(viewType==1){
                itemView = LayoutInflater.from(context).inflate(R.layout.row_news_carousel, parent, false);
            }else{
                itemView = LayoutInflater.from(context).inflate(R.layout.row_news, parent, false);
            }
            return new NewsViewHolder(itemView);
        }
    }
    /**
     * Looks up each child view once per created row. findViewById gives null for an id the layout
     * lacks, and the carousel branch never uses container.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, dateView, nameView;
        public final ImageView thumbnail;
        public final RelativeLayout container;
        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView =  itemView.findViewById(R.id.title);
            dateView =  itemView.findViewById(R.id.newsDate);
            nameView =  itemView.findViewById(R.id.name);
            thumbnail =  itemView.findViewById(R.id.thumbnail);
            container =  itemView.findViewById(R.id.card);
        }
    }
}
