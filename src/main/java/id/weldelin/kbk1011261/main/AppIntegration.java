package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import app.util.AppUtils;

import app.download.DatabaseHelper;
import app.download.GridSpacingDecoration;
import app.download.JsonCallback;
import app.home.IntegrationAdapter;
import app.listeners.AppIntegrationRefreshListener;
import app.listeners.AppIntegrationCloseClickListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows integration entries in a two-column grid, loaded page by page from the server.
 */
public class AppIntegration extends AppCompatActivity {

	public final AppIntegration activity = this;

	public DatabaseHelper apiClient;

	public View loadingView;
	public View errorView;
	public LinearLayout contentLayout;

	public TextView loadingText;
	public TextView errorText;
	public Button retryButton;
	public ProgressBar progressBar;

	public SwipeRefreshLayout swipeRefresh;
	public RecyclerView recyclerView;
	public IntegrationAdapter adapter;

	/**
	 * The adapter holds this same list, so any change to it needs a notify call to reach the grid.
	 */
	public final ArrayList integrations = new ArrayList<>();

	public int currentPage = 1;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_integration);

		apiClient = DatabaseHelper.getInstance(activity);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		loadingView = findViewById(R.id.loadingView);
		errorView = findViewById(R.id.errorView);
		loadingText = loadingView.findViewById(R.id.loadingText);
		errorText = errorView.findViewById(R.id.errorText);
		retryButton = errorView.findViewById(R.id.retryButton);
		progressBar = findViewById(R.id.progressBar);
		contentLayout = findViewById(R.id.contentLayout);

		swipeRefresh = findViewById(R.id.swipeRefresh);
		recyclerView = findViewById(R.id.recyclerView);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
		recyclerView.setLayoutManager(gridLayoutManager);
		adapter = new IntegrationAdapter(integrations, activity, 1);
		recyclerView.setAdapter(adapter);
		// Ensures only one spacing decoration is ever attached to this RecyclerView.
		if (recyclerView.getItemDecorationCount() == 0) {
			recyclerView.addItemDecoration(new GridSpacingDecoration(2, 24, true));
		}

		swipeRefresh.setOnRefreshListener(new AppIntegrationRefreshListener(this));
		getData();
	}

	private void getData() {

		// Page 1 hides the content behind the full loading view. Later pages keep the content
		// visible, show the small progress bar and disable swipe.
		if (currentPage == 1) {
			swipeRefresh.setRefreshing(false);
			contentLayout.setVisibility(View.GONE);
			loadingText.setText(getString(R.string.plsWait));
			loadingView.setVisibility(View.VISIBLE);
		} else {
			swipeRefresh.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		}

		FormBody formBody = new FormBody.Builder()
			.add("page", String.valueOf(currentPage))
			.build();

		apiClient.postRequest("https://service.example/api/wl/menuIntegrasi", formBody, new JsonCallback() {
			@Override
			public void onResponse(JSONObject jo_response) {
				loadingView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				try {
					if (jo_response.getInt("code") == 200) {
						contentLayout.setVisibility(View.VISIBLE);
						JSONArray responseArray = jo_response.getJSONArray("data");
						// An empty data array leaves the list and the grid unchanged.
						if (responseArray.length() > 0) {
							DatabaseHelper.fillListFromJson(integrations, responseArray);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any code other than 200 shows the server's msg in the error view.
						errorView.setVisibility(View.VISIBLE);
						errorText.setText(jo_response.getString("msg"));
						retryButton.setOnClickListener(new AppIntegrationCloseClickListener(activity));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Shows a notice, then broadcasts BROADCAST_LOGOUT.
			@Override
			public void onError(JSONObject jo_response) {
				Snackbar.make(contentLayout, getString(R.string.u_session_expired), Snackbar.LENGTH_SHORT).show();
				AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
			}
		}, null);
	}

	/**
	 * Static entry point so the refresh listener can reload while getData stays private.
	 */
	public static void refreshData(AppIntegration activity) {
		activity.getData();
	}
}
