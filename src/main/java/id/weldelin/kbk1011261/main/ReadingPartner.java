/*
 * Lists the user's reading partners and lets them add one by scanning a QR code. onCreate binds
 * the views, registers friendChangeReceiver for the friend-removal broadcast and loads the list.
 * getFriendList posts page and limit, and its callback fills the friends list that the adapter
 * shows. Camera access goes through the same check from the invite button and from the toolbar
 * menu: if permission is granted, openScanner runs at once; otherwise permissionLauncher asks and
 * hands the result to CallbackDispatcher. The receiver is registered in onCreate and unregistered
 * in onDestroy, so those two calls must stay paired.
 */
package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.zxing.client.android.BeepManager;

import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.QrScanDialog;

import app.dispatch.CallbackDispatcher;

import app.home.FriendListAdapter;

import app.listeners.FriendAddListener;
import app.listeners.ReadingPartnerCallback;
import app.listeners.ReadingPartnerRefreshListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;

import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class ReadingPartner extends AppCompatActivity
{
    public FriendListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public final ReadingPartner activity = this;
    public final ArrayList friends = new ArrayList();
    public int page = 1;
    /**
     * Up to 100 friends per request. Nothing in this class moves page past 1; the receiver only
     * resets it to 1.
     */
    public final int pageLimit = 100;
    public DatabaseHelper apiClient;
    public RecyclerView recyclerView;
    public View loadingView;
    public TextView loadingText;
    public View emptyView;
    public View noFriendsView;
    public TextView noFriendsText;
    public Button inviteButton;
    public Button backButton;
    /**
     * Registered in a field initializer, during construction and so before the activity starts,
     * which AndroidX requires for registerForActivityResult.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult (new ActivityResultContracts.RequestPermission(), new CallbackDispatcher (this, 24));
    public final View.OnClickListener cameraClickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick (View view)
        {
            // Granted permission opens the scanner directly. Otherwise the system prompt is shown
            // and its result goes to the dispatcher, not back to this listener.
            if (ContextCompat.checkSelfPermission (activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
            {
                openScanner();
            }

            else
            {
                permissionLauncher.launch ("android.permission.CAMERA");
            }
        }
    };
    public final View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick (View view)
        {
            ReadingPartner.this.finish();
        }
    };
    public BeepManager scanHelper;
    public final BroadcastReceiver friendChangeReceiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive (Context context, Intent intent)
        {
            // List and page are reset before reloading, so the reload starts again from page 1
            // with an empty list instead of adding to the old entries.
            friends.clear();
            page = 1;
            adapter.notifyDataSetChanged();
            ReadingPartner.reload (activity);
        }
    };

    private void getFriendList()
    {
        // Every load, including a refresh, shows the full loading view and hides the list until
        // the response arrives.
        loadingText.setText (getString (R.string.common_verb_load));
        loadingView.setVisibility (View.VISIBLE);
        refreshLayout.setVisibility (View.GONE);

        FormBody httpPostValue = new FormBody.Builder()
                                 .add("page", String.valueOf (page))
                                 .add("limit", String.valueOf (pageLimit))
                                 .build();
        apiClient.postRequest("https://books.example/api/wl/friendList", httpPostValue, new JsonCallback()
        {
            @Override
            public void onResponse (JSONObject result)
            {
                try
                {
                    loadingView.setVisibility (View.GONE);

                    // A total of 0 shows the no-friends view, whose invite button starts the
                    // camera flow; refreshLayout stays hidden.
                    if (result.getInt ("total") == 0)
                    {
                        noFriendsText.setText (getString (R.string.friend_list_empty));
                        noFriendsView.setVisibility (View.VISIBLE);
                        inviteButton.setText (getString (R.string.common_verb_addFr));
                    }

                    else
                    {
                        noFriendsView.setVisibility (View.GONE);
                        refreshLayout.setVisibility (View.VISIBLE);
                        // These values are read and discarded, but a missing key still throws and
                        // skips the fill below.
                        result.getInt ("total");
                        result.getInt ("show");
                        apiClient.fillListFromJson (friends, result.getJSONArray ("data"));
                        adapter.notifyDataSetChanged();
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError (JSONObject result)
            {
                // The snackbar is anchored to refreshLayout. The loading view shown by
                // getFriendList is not hidden on this path.
                Snackbar.make (refreshLayout, getString (R.string.common_error_network), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance (activity));
            }
        }, null);
    }

    // Used by the listeners to load the friend list again
    public static void reload (ReadingPartner partner)
    {
        partner.getFriendList();
    }

    @Override
    public final void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);
        setContentView (R.layout.ui_reading_partner);
        apiClient = DatabaseHelper.getInstance (activity);
        scanHelper = new BeepManager (this);
        // Registered before the first load, so a removal broadcast arriving at any point while the
        // activity lives triggers a reload.
        LocalBroadcastManager.getInstance (activity).registerReceiver (friendChangeReceiver, new IntentFilter ("BROADCAST_FRIEND_REMOVE"));
        Toolbar contentToolbar = findViewById (R.id.contentToolbar);
        setSupportActionBar (contentToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled (false);
        loadingView = findViewById (R.id.loadingView);
        emptyView = findViewById (R.id.emptyView);
        noFriendsView = findViewById (R.id.noFriendsView);
        loadingText = loadingView.findViewById (R.id.loadingText);
        TextView emptyText = emptyView.findViewById (R.id.emptyText);
        noFriendsText = noFriendsView.findViewById (R.id.clickLink);
        inviteButton = noFriendsView.findViewById (R.id.inviteButton);
        backButton = emptyView.findViewById (R.id.clickButton);
        refreshLayout = findViewById (R.id.swipeRefresh);
        EditText friendInput = findViewById (R.id.friendInput);
        recyclerView = findViewById (R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager (activity);
        recyclerView.setLayoutManager (layoutManager);
        backButton.setOnClickListener (backClickListener);
        inviteButton.setOnClickListener (cameraClickListener);
        // ReadingPartnerCallback is handed this activity, giving the adapter a route back to it.
        adapter = new FriendListAdapter (friends, activity, 0, new ReadingPartnerCallback (this));
        recyclerView.setAdapter (adapter);
        refreshLayout.setOnRefreshListener (new ReadingPartnerRefreshListener (this));
        getFriendList();
    }

    @Override
    public final boolean onCreateOptionsMenu (Menu menu)
    {
        getMenuInflater().inflate (R.menu.ui_item_camera, menu);
        return true;
    }

    @Override
    public final void onDestroy()
    {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        LocalBroadcastManager.getInstance (activity).unregisterReceiver (friendChangeReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected (MenuItem menu)
    {
        if (menu.getItemId() == R.id.openScanner)
        {
            if (ContextCompat.checkSelfPermission (activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
            {
                openScanner();
            }

            else
            {
                permissionLauncher.launch ("android.permission.CAMERA");
            }
        }
        // Returns true for every item, so items other than openScanner are also reported as
        // handled.
        return true;
    }

    public final void openScanner()
    {
        // The dialog receives the shared BeepManager, this activity's launching intent and a
        // FriendAddListener before create() builds it and show() displays it.
        FriendAddListener listener = new FriendAddListener (this);
        QrScanDialog scanDialog = new QrScanDialog (activity);
        scanDialog.beepManager = scanHelper;
        scanDialog.intent = getIntent();
        scanDialog.listener = listener;
        scanDialog.create().show();
    }
}
