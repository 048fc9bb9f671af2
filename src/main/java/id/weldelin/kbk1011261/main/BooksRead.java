/*
 * Shows the user's reading history in a RecyclerView, fetched from the server one page at a time,
 * with pull-to-refresh and scroll listeners attached in onCreate. getReadingHistory posts the
 * current page number and pageLimit, then shows the full-screen loader for page 1 or the footer
 * spinner for later pages. When the reply arrives it fills items and refreshes the adapter. The
 * paging fields are public and both listeners receive this activity, so the paging state is shared
 * with them; reload is the public way back into the private fetch.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home.CategoryAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import app.listeners.BooksReadRefreshListener;
import app.listeners.BooksReadScrollListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class BooksRead extends AppCompatActivity {
  public final BooksRead activity = this;
  public DatabaseHelper api;
  public View loadingLayout, errorLayout;
  public TextView loadingText, errorMessage;
  public RecyclerView historyList;
  public LinearLayoutManager layoutManager;
  public SwipeRefreshLayout refreshLayout;
  public ProgressBar loadMoreIndicator;
  public RelativeLayout promoBanner;
  public CategoryAdapter adapter;
  /**
   * The adapter receives this list in onCreate, and since the field is final it is only ever
   * filled, never replaced, so the adapter always sees the same object.
   */
  public final ArrayList items = new ArrayList<>();
  /**
   * page is the page number to send, starting at 1; pageCount stores the reply's count field, and
   * loadedTotal adds up each reply's total, so replies with total 50 and then 20 give 70.
   */
  public int page = 1, pageCount = 0, loadedTotal = 0;
  /**
   * Sent as the limit field and also given to the scroll listener.
   */
  public final int pageLimit = 50;
  /**
   * True from the start of a request until onResponse runs.
   */
  public boolean loading = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bookshelf);

    api = DatabaseHelper.getInstance(activity);

    loadingLayout = findViewById(R.id.loadingLayout);
    errorLayout = findViewById(R.id.errorLayout);
    errorMessage = findViewById(R.id.errorText);

    Button retryButton = errorLayout.findViewById(R.id.retryButton);
    retryButton.setOnClickListener(errorRetryListener);

    loadMoreIndicator = findViewById(R.id.loadMoreProgress);

    loadingText = loadingLayout.findViewById(R.id.loadingText);
    refreshLayout = findViewById(R.id.refreshLayout);
    promoBanner = findViewById(R.id.promoBanner);

    MaterialButton bannerClose = findViewById(R.id.bannerClose);
    bannerClose.setOnClickListener(bannerCloseListener);

    historyList = findViewById(R.id.bookshelfList);
    layoutManager = new LinearLayoutManager(activity);
    historyList.setLayoutManager(layoutManager);
    adapter = new CategoryAdapter(items, activity);
    historyList.setAdapter(adapter);
    historyList.addItemDecoration(new SpacingItemDecoration(16, 0));
    historyList.addOnScrollListener(new BooksReadScrollListener(this, pageLimit, layoutManager));
    refreshLayout.setOnRefreshListener(new BooksReadRefreshListener(this));

    getReadingHistory();
  }

  public final View.OnClickListener bannerCloseListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      promoBanner.setVisibility(View.GONE);
    }
  };

  public final View.OnClickListener errorRetryListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };

  private void getReadingHistory() {
    loading = true;
    // For page 1 the list is hidden behind the full-screen loader, while any later page keeps the
    // list visible and shows only the footer spinner.
    if (page == 1) {
      loadingLayout.setVisibility(View.VISIBLE);
      loadingText.setText(getString(R.string.loadingBasic));
      refreshLayout.setVisibility(View.GONE);
    } else {
      loadMoreIndicator.setVisibility(View.VISIBLE);
    }

    FormBody postField = new FormBody.Builder()
            .add("page", String.valueOf(page))
            .add("limit", String.valueOf(pageLimit))
            .build();

    api.postRequest("https://ebooks.example/api/wl/listLastRead", postField, new JsonCallback() {
      @Override
      public void onResponse(JSONObject response) {
        try {
          // The loading flag and both spinners are reset before any JSON is read, so they are
          // cleared even when a lookup below throws.
          loading = false;
          loadingLayout.setVisibility(View.GONE);
          loadMoreIndicator.setVisibility(View.GONE);
          if (response.getInt("code") == HttpURLConnection.HTTP_OK) {
            refreshLayout.setVisibility(View.VISIBLE);
            // A total of 0 leaves items unchanged but still shows the list; items is not cleared
            // before filling.
            if (response.getInt("total") > 0) {
              pageCount = response.getInt("count");
              loadedTotal += response.getInt("total");
              api.fillListFromJson(items, response.getJSONArray("data"));
              adapter.notifyDataSetChanged();
            }
          } else {
            // Any code other than 200 replaces the list with the error view, which shows the
            // server's msg text.
            refreshLayout.setVisibility(View.GONE);
            errorMessage.setText(response.getString("msg"));
            errorLayout.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          // A missing key such as code, total, count or data ends up here, where it is only logged
          // under the [EBOOKS] tag.
          AppUtils.logError("[EBOOKS]", e);
        }
      }

      @Override
      public void onError(JSONObject response) {
        // On a failed request the user sees a short snackbar, and a BROADCAST_LOGOUT broadcast
        // goes out through LocalBroadcastManager to whatever has registered for it.
        Snackbar.make(refreshLayout, getString(R.string.snackForFatal), Snackbar.LENGTH_SHORT).show();
        AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
      }
    }, null);
  }

  /**
   * Lets code outside the class run the private getReadingHistory on a given instance, using that
   * instance's current page.
   */
  public static void reload(BooksRead instance) {
    instance.getReadingHistory();
  }
}
