/*
 * Runs the app's main screen, where four tab fragments share one container and are switched by
 * hiding the active one and showing the chosen one, while a fifth store tab opens an external page
 * instead. The bottom navigation listener writes a fresh transaction into the shared transaction
 * field before showFragment uses it, and activeFragment records which tab is visible. Toolbar
 * items open search, the donation cart, or a camera QR scanner after a permission check. Local
 * broadcasts registered in onCreate and removed in onDestroy handle logout, cart refresh,
 * book-return reporting and connectivity toasts.
 */
package id.weldelin.kbk1011261.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.QrScanDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;

import app.profile.BookshelfFragment;
import app.profile.HomeFragment;
import app.profile.NewsFragment;
import app.profile.ProfileFragment;

import app.listeners.EmptyMainResponseHandler;
import app.listeners.FirebaseTokenListener;
import app.listeners.MainBackPressedCallback;
import app.listeners.MainCartCountCallback;
import app.listeners.MainSubmitCallback;

import com.google.zxing.client.android.BeepManager;

import app.download.DatabaseHelper;
import app.download.PostResponseCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import id.weldelin.kbk1011261.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends AppCompatActivity {
    /**
     * Self-reference so the anonymous listeners and receivers below can pass the activity as a
     * Context without writing Main.this.
     */
    public final Main activity = this;
    /**
     * Shared DatabaseHelper singleton that supplies the credentials, logos JSON, Picasso loader,
     * HTTP client and donationEnabled flag used throughout this class.
     */
    public DatabaseHelper session;

    public View header;
    public View footer;

    public BottomNavigationView bottomNav;

    public HomeFragment homeFragment;
    public NewsFragment newsFragment;
    public BookshelfFragment bookshelfFragment;
    public ProfileFragment profileFragment;
    public FragmentManager fragmentManager;
    /**
     * Shared between navItemListener and showFragment. A FragmentTransaction can be committed only
     * once, so a new one must be stored here before every tab switch.
     */
    public FragmentTransaction transaction;
    public boolean initialized = false;
    public boolean exitPending = false;
    /**
     * The fragment now shown in the container. showFragment hides it and replaces it, and on
     * recreation it is recomputed from the restored fragments' hidden state.
     */
    public Fragment activeFragment;
    /**
     * Does nothing if the fragment is null or already active. Callers must put a fresh
     * FragmentTransaction in main.transaction first, as the nav listener does for each tab, so every switch uses
     * its own record.
     */
    public static void showFragment(Main main, Fragment fragment){
        if(fragment != null && fragment != main.activeFragment) {
            // Hide and show are recorded in the same transaction, so both changes take effect
            // together at commit.
            main.transaction.hide(main.activeFragment);
            main.transaction.show(fragment);
            // commit() schedules the change rather than applying it at once. activeFragment is
            // updated right away, so a quick second tap compares against the newly chosen tab.
            main.transaction.commit();
            main.activeFragment = fragment;
        }
    }

    public MenuItem cartMenuItem;
    public TextView cartBadge;
    public View cartActionView;
    public ImageView headImage;

    /**
     * Attached in onCreateOptionsMenu to the cart item's custom action view, because an item with
     * its own action view does not deliver clicks through onOptionsItemSelected.
     */
    public final View.OnClickListener cartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(activity, DonationCart.class));
        }
    };

    /**
     * Builds the screen, creates or restores the tab fragments, requests the messaging token and
     * registers the broadcast receivers, which stay registered until onDestroy.
     */
    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // Forces the light theme whatever the system setting. setDefaultNightMode applies
        // process-wide, not just to this activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.main);

        setSupportActionBar(findViewById(R.id.toolbar));

        // Must be fetched before the logos and donationEnabled are read below.
        session = DatabaseHelper.getInstance(activity);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        header = findViewById(R.id.header);
        footer = findViewById(R.id.footer);
        TextView footerTitle = footer.findViewById(R.id.footer_title);
        TextView headerTitle = header.findViewById(R.id.header_title);
        Button buttonLogo = footer.findViewById(R.id.buttonLogo);
        bottomNav = findViewById(R.id.nav_view);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);

        headImage = findViewById(R.id.headLogo);
        // The logos JSON holds a "head" URL, and the string "-" means no logo, in which case
        // headImage is left as it is. A missing key throws JSONException, which is only logged.
        try {
            JSONObject logos = session.getLogos();
            if (!logos.getString("head").equals("-"))
                session.getPicasso().load(logos.getString("head")).into(headImage, null);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The store tab is shown only when session.donationEnabled is true.
        if(!session.donationEnabled)
            bottomNav.getMenu().findItem(R.id.store).setVisible(false);

        // b is null only on a fresh start. All four fragments are then added once, tagged so they
        // can be found after recreation, and every one except home is hidden in the same commit.
        if (b == null) {
            homeFragment = new HomeFragment();
            newsFragment = new NewsFragment();
            bookshelfFragment = new BookshelfFragment();
            profileFragment = new ProfileFragment();
            fragmentManager = getSupportFragmentManager();

            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frameLayout, homeFragment, "home");
            transaction.add(R.id.frameLayout, newsFragment, "news");
            transaction.add(R.id.frameLayout, bookshelfFragment, "bookshelf");
            transaction.add(R.id.frameLayout, profileFragment, "profile");
            transaction.hide(newsFragment);
            transaction.hide(bookshelfFragment);
            transaction.hide(profileFragment);

            // Set before the first tap so showFragment already has a fragment to hide.
            activeFragment = homeFragment;
            transaction.commit();
            bottomNav.setOnItemSelectedListener(navItemListener);
        }else {
            // On recreation the fragment manager has already restored the fragments. They are
            // looked up by the tags used above, and transaction stays unset until a tab is chosen.
            fragmentManager = getSupportFragmentManager();
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            newsFragment = (NewsFragment) fragmentManager.findFragmentByTag("news");
            bookshelfFragment = (BookshelfFragment) fragmentManager.findFragmentByTag("bookshelf");
            profileFragment = (ProfileFragment) fragmentManager.findFragmentByTag("profile");
            // The restored fragment that is not hidden is the tab that was shown.
            for (Fragment fragment : new Fragment[] {homeFragment, newsFragment, bookshelfFragment, profileFragment}) {
                // If more than one restored fragment is visible, the last in array order wins.
                if (fragment != null && !fragment.isHidden()) {
                    activeFragment = fragment;
                }
            }

            bottomNav.setOnItemSelectedListener(navItemListener);
        }

        // Asks Firebase Messaging for the device token asynchronously; FirebaseTokenListener
        // receives the finished task together with this activity.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FirebaseTokenListener(Main.this));

        // These action strings must match what senders use. NewsDetail, for one, sends
        // BROADCAST_LOGOUT through AppUtils.sendBroadcast when a request fails.
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, new IntentFilter("BROADCAST_LOGOUT"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartReceiver, new IntentFilter("BROADCAST_CART"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(bookReturnReceiver, new IntentFilter("BROADCAST_RETURN_BOOK"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));

        // Bound to this activity's lifecycle, so the dispatcher drops the back callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new MainBackPressedCallback(this,true));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        cartMenuItem = menu.findItem(R.id.menu_cart);
        MenuItem searchMenu = menu.findItem(R.id.menu_search);
        MenuItem cameraMenu = menu.findItem(R.id.menu_camera);

        // findItem returns null when the inflated menu lacks the id, so the cart setup is skipped
        // in that case.
        if(cartMenuItem != null) {
            cartActionView = cartMenuItem.getActionView();
            cartBadge = cartActionView.findViewById(R.id.cartBadge);
            cartBadge.setVisibility(View.GONE);

            cartActionView.setOnClickListener(cartClickListener);

            // Shown only when session.donationEnabled is on.
            if(!session.donationEnabled){
                cartMenuItem.setVisible(false);
            }else{
                cartMenuItem.setVisible(true);
            }

        }

        // Returning true lets the menu be displayed.
        return true;
    }

    /**
     * Clears the stored credentials, starts Login in a new task with CLEAR_TOP, and finishes this
     * activity so Main is not left running behind the login screen.
     */
    public final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            session.clearCredentials();
            Intent loginIntent = new Intent(c, Login.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
            finish();
        }
    };

    @Override
    public final void onDestroy() {
        // Each receiver registered in onCreate is removed here, one for one, so none can call back
        // into a destroyed activity.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(bookReturnReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onlineReceiver);
        super.onDestroy();
    }

    public final BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline and online broadcasts only show a short toast and change no state.
            Toast.makeText(context, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    };

    public final BroadcastReceiver onlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, getString(R.string.connected), Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Reports a returned book to the server using the id_baca extra. Any exception thrown while
     * building or queuing the request is caught and only logged.
     */
    public final BroadcastReceiver bookReturnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String id_baca = intent.getStringExtra("id_baca");
                Log.d("[APP]", "BOOK RETURN ID : " + id_baca);

                RequestBody requestBody = new FormBody.Builder()
                        .add("id_baca", id_baca)
                        .build();

                // The handler receives this receiver instance, and the BOOK_RETURN tag marks the
                // call on the shared client.
                EmptyMainResponseHandler callback = new EmptyMainResponseHandler(this);
                Request request = new Request.Builder()
                        .url("https://bookstore.example/api/wl/bookReturnError")
                        .post(requestBody)
                        .tag("BOOK_RETURN")
                        .build();
                // enqueue returns at once and OkHttp runs the call on its own dispatcher threads,
                // so onReceive does not block the main thread.
                session.httpClient.newCall(request).enqueue(new PostResponseCallback(session, null, callback));

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Refreshes the cart by requesting page 1 with a limit of 100 items; MainCartCountCallback
     * gets this activity to act on the reply.
     */
    public final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("page", "1")
                    .add("limit", "100")
                    .build();

            // Unlike NewsDetail, no progress dialog is passed as the last argument here.
            session.postRequest("https://bookstore.example/api/wl/listTroli", requestBody, new MainCartCountCallback(Main.this), null);
        }
    };

    /**
     * The return value tells the bar whether to mark the item selected. The four tabs return true;
     * store returns false, so the current tab stays highlighted.
     */
    public final NavigationBarView.OnItemSelectedListener navItemListener = new NavigationBarView.OnItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()){
                case R.id.home:
                    // A new record for every switch, because showFragment reuses whatever transaction
                    // currently holds.
                    transaction = getSupportFragmentManager().beginTransaction();
                    showFragment(Main.this, homeFragment);
                    break;
                case R.id.news:
                    transaction = getSupportFragmentManager().beginTransaction();
                    showFragment(Main.this, newsFragment);
                    break;
                case R.id.bookshelf:
                    transaction = getSupportFragmentManager().beginTransaction();
                    showFragment(Main.this, bookshelfFragment);
                    break;
                case R.id.profile:
                    transaction = getSupportFragmentManager().beginTransaction();
                    showFragment(Main.this, profileFragment);
                    break;
                case R.id.store:
                    int id_mitra=3377;

                    // The query carries the fixed id_mitra and the session username as the email
                    // parameter. Uri.encode escapes characters such as @ or + so they survive in
                    // the query.
                    String url = "https://donasi.bookstore.example/katalog?id_mitra="+id_mitra+"&static=true&email="+Uri.encode(session.getUsername());
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // ACTION_VIEW hands the URL to whatever app handles it, so the store opens
                    // outside this activity.
                    startActivity(storeIntent);
                    return false;
            }

            return true;

        }
    };

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == R.id.menu_search){
            startActivity(new Intent(activity, SearchPage.class));
            ret=true;
        }else if (item.getItemId() == R.id.menu_camera){
            // If the camera is already granted, the scanner opens at once. Otherwise a request
            // goes out under code 101, the same code onRequestPermissionsResult checks.
            if(ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
                openScanner();
            }else{
                ArrayList<String> rationale=new ArrayList<>();
                ArrayList<String> permissions=new ArrayList<>();
                if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                    if(!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                        rationale.add("CAMERA");
                    }
                }
                // permissions holds CAMERA whenever it is not granted, and the user's answer then
                // arrives in onRequestPermissionsResult.
                if(permissions.size()>0) {
                    requestPermissions(permissions.toArray(new String[permissions.size()]), 101);
                }else{
                    openScanner();
                }
            }

            ret=true;
        }else{
            ret=false;
        }
        return ret;
    }

    /**
     * Builds a QR scan dialog from a beep helper, the Intent that started Main and a
     * MainSubmitCallback, assigning them to the dialog's fields before create().show().
     */
    public final void openScanner(){
        BeepManager captureHelper=new BeepManager(Main.this);
        Intent intent = getIntent();
        MainSubmitCallback callback = new MainSubmitCallback(this);
        QrScanDialog dialog= new QrScanDialog(activity);
        dialog.beepManager = captureHelper;
        dialog.intent = intent;
        dialog.listener = callback;
        dialog.setLabel(getString(R.string.scan_qr));
        dialog.create().show();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode==101){
            Map<String,Integer> perms = new HashMap<String,Integer>();
            // CAMERA is seeded as denied. If the result arrays are empty, as when a request is
            // interrupted, the lookup reads denied and the scanner stays closed.
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
            // Reported results overwrite the seeded entry. For example, permissions = [CAMERA]
            // with grantResults = [0] sets CAMERA to PERMISSION_GRANTED (0), and the scanner
            // opens.
            for(int i=0; i<permissions.length; i++){
                perms.put(permissions[i], grantResults[i]);
            }

            if(Build.VERSION.SDK_INT >= 33){
                if( perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ){
                    openScanner();
                    // The return skips the superclass call once the scanner is open. The denied
                    // path shows a toast and falls through to it.
                    return;
                }else{
                    Toast.makeText(activity,getString(R.string.no_access_camera), Toast.LENGTH_SHORT).show();
                }
            }else{
                if( perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ){
                    openScanner();
                    return;
                }else{
                    Toast.makeText(activity,getString(R.string.no_access_camera), Toast.LENGTH_SHORT).show();
                }
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Log.d("[APP]", "MAIN RESTART");
    }

    @Override
    public final void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);
        Log.d("[APP]", "[RESTORE INSTANCE STATE]");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads the shared DatabaseHelper instance again every time the activity returns to the
        // foreground.
        session = DatabaseHelper.getInstance(activity);
    }
}
