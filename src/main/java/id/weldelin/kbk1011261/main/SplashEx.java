package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.PermissionResultCallback;
import app.listeners.SplashExConfigCallback;
import app.listeners.SplashExitDialogListener;
import app.listeners.SplashInitTask;
import app.listeners.SplashProfileCallback;
import app.listeners.SplashProgressCallback;
import app.listeners.SplashSessionHandler;
import app.listeners.SplashTimer;

import androidx.activity.result.contract.ActivityResultContracts;

import app.download.ProgressRequestBody;
import app.download.DatabaseHelper;

import okhttp3.FormBody;

/**
 * Splash Activity.
 * Handles app initialization, permissions, and version checks.
 */
public class SplashEx extends AppCompatActivity {

    public static final int defaultValue = 0;
    public final SplashEx activity = this;

    public ProgressBar progressBar;
    public ImageView logoView;
    public DatabaseHelper session;
    public ActivityResultLauncher permissionLauncher;

    public boolean navigating = false;
    public final String[] permissions = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    public boolean hasToken = false;
    public String token = "";

    public String osName;
    public String appCode;
    public String appVersion;

    public SplashTimer countdownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subsplash);

        // Set version label
        TextView versionText = findViewById(R.id._v);
        versionText.setText(getString(R.string.versi) + " 8.0.0");

        // Initialize views and variables
        progressBar = findViewById(R.id._progress_bar);
        logoView = findViewById(R.id._logo_view);

        // App information
        osName = "ANDROID";
        session = DatabaseHelper.getInstance(activity);
        appCode = session.getAppCode();
        // Sent as "versi"; it is separate from the "8.0.0" label above.
        appVersion = String.valueOf(90);

        // Initialize permission launcher
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new PermissionResultCallback(this)
        );

        // Initialize countdown timer
        countdownTimer = new SplashTimer(this, 1000L, 1000L);

        // Handle deep link token
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // The host match ignores case. The early return skips the init task and the receiver
            // registration.
            if ("read".equalsIgnoreCase(data.getHost())) {
                Intent readerIntent = new Intent(activity, ContentReader.class);
                readerIntent.setData(data);
                startActivity(readerIntent);
                finish();
                return;
            }
            // Without a "t" parameter, token becomes null and hasToken false. With no link data,
            // token stays "".
            hasToken = (token = data.getQueryParameter("t")) != null;
        }

        // Run initialization in a background thread
        new Thread(new SplashInitTask(this)).start();

        // Register broadcast receivers
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));
    }

    @Override
    public void onDestroy() {
        // The receivers hold this activity, so they are removed before it is destroyed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onlineReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result for request code 300 shows update_failed and closes this screen.
        if (requestCode == 300 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(activity, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Check app version.
     */
    public static void checkAppVersion(SplashEx splash) {
        // The progress callback is attached to the body through ProgressRequestBody, and
        // SplashExConfigCallback receives the reply.
        FormBody requestBody = new FormBody.Builder()
                .add("os", splash.osName)
                .add("kode", splash.appCode)
                .add("versi", splash.appVersion)
                .build();

        ProgressRequestBody apiRequest = new ProgressRequestBody(
                requestBody,
                new SplashProgressCallback(splash)
        );

        splash.session.postRequest(
                "https://library.example/api/wl/checkAppVersion",
                apiRequest,
                new SplashExConfigCallback(splash),
                null
        );
    }

    /**
     * Check user login credentials.
     */
    public static void checkLogin(SplashEx splash) {
        // Only the stored user id is sent; SplashProfileCallback handles the reply.
        FormBody data = new FormBody.Builder()
                .add("id_user", splash.session.getUID())
                .build();

        splash.session.postRequest(
                "https://library.example/api/wl/checkLoginCredentials",
                data,
                new SplashProfileCallback(splash),
                null
        );
    }

    /**
     * Check auto login from deep link.
     */
    public static void checkAutoLogin(SplashEx splash) {
        // The token is escaped as one path segment; token "a/b?c" gives ".../autoLogin/a%2Fb%3Fc".
        String link = "https://library.example/api/wl/autoLogin/" + Uri.encode(splash.token);
        Log.d("[LIBRARY]", "CHECK LOGIN TOKEN");
        splash.session.getRequest(link, new SplashSessionHandler(splash), null);
    }

    /**
     * Show connection error dialog.
     */
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.failed));
        builder.setMessage(getString(R.string.gagal_koneksi_internet));
        builder.setPositiveButton(getString(R.string.ya), new SplashExitDialogListener(this));
        builder.create().show();
    }

    // Broadcast receivers
    public final OfflineReceiver offlineReceiver = new OfflineReceiver();
    /**
     * Inner class so onReceive can use this activity's resources.
     */
    class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, getString(R.string.offline_info), Toast.LENGTH_SHORT).show();
        }
    }

    public final OnlineReceiver onlineReceiver = new OnlineReceiver();
    class OnlineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, getString(R.string.online_info), Toast.LENGTH_SHORT).show();
        }
    }
}
