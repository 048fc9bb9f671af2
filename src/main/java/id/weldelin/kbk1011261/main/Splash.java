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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.SplashPermissionCallback;
import app.listeners.SplashClientConfigCallback;
import app.listeners.SplashCountDownTimer;
import app.listeners.SplashFinishDialogListener;
import app.listeners.SplashProfileHandler;
import app.listeners.SplashProgressListener;
import app.listeners.UpdateInfoHandler;

import androidx.activity.result.contract.ActivityResultContracts;

import app.download.ProgressRequestBody;
import app.download.DatabaseHelper;

import app.dispatch.CallbackDispatcher;

import okhttp3.FormBody;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

/**
 * Entry activity. A link with host "read" is handed to ContentReader and this screen closes.
 * Otherwise it reads the "t" token, starts the update check and registers the online and offline
 * receivers.
 */
public class Splash extends AppCompatActivity {

    // ==================== VIEWS & DEPENDENCIES ====================
    public final Splash activity = this;

    public SplashCountDownTimer countdownTimer; // Timer

    public DatabaseHelper session;
    public ProgressBar progressBar;
    public ImageView logoView;
    public ActivityResultLauncher permissionLauncher;

    // ==================== STATE VARIABLES ====================

    public boolean navigating = false;
    public final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    public boolean hasToken = false;
    public String token = "";

    public String osName;
    public String appCode;
    public String appVersion;

    // ==================== ACTIVITY LIFECYCLE ====================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subsplash);

        // Display app version
        TextView versionText = findViewById(R.id._v);
        versionText.setText(getString(R.string.versi) + " 8.0.0");

        progressBar = findViewById(R.id._progress_bar);
        logoView = findViewById(R.id._logo_view);

        osName = "ANDROID";
        session = DatabaseHelper.getInstance(activity);
        appCode = session.getAppCode();
        // Sent as "versi" in the version check. It is independent of the "8.0.0" label shown on
        // screen.
        appVersion = String.valueOf(90);

        // Initialize permission launcher
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new SplashPermissionCallback(this)
        );

        // Initialize Countdown Timer
        countdownTimer = new SplashCountDownTimer(this, 1000L, 1000L);

        // Handle deep link
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            // The host match ignores case, so "READ" is forwarded too. The early return skips the
            // update check and the receiver registration for this instance.
            if ("read".equalsIgnoreCase(data.getHost())) {
                Intent readerIntent = new Intent(activity, ContentReader.class);
                readerIntent.setData(data);
                startActivity(readerIntent);
                finish();
                return;
            }
            // Without a "t" parameter, token becomes null and hasToken false. "?t=abc" gives token
            // "abc" and hasToken true. With no link data, token stays "".
            hasToken = (token = data.getQueryParameter("t")) != null;
        }

        // Check app update; the update manager is created once from the application context
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfo = updateManager.getAppUpdateInfo();
        appUpdateInfo.addOnSuccessListener(new UpdateInfoHandler(this, updateManager));
        // Without the Play Store the check fails, and start-up goes on from the failure listener.
        CallbackDispatcher callback = new CallbackDispatcher(this, 26);
        appUpdateInfo.addOnFailureListener(callback);

        // Register broadcast receivers
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(offlineReceiver, new IntentFilter("BROADCAST_OFFLINE"));
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(onlineReceiver, new IntentFilter("BROADCAST_ONLINE"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. The receivers are inner classes holding this
        // activity, so they are removed before it is destroyed.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(onlineReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for request code 300 reports update_failed and closes
        // the splash.
        if (requestCode == 300 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(activity, getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // ==================== USER INTERACTIONS & LOGIC ====================

    /**
     * Sends the app version check with a progress-reporting request body.
     */
    public static void checkAppVersion(Splash splash) {
        // Posts os, kode and versi. The progress listener travels with the body inside ProgressRequestBody,
        // and SplashClientConfigCallback gets the reply.
        FormBody requestBody = new FormBody.Builder()
                .add("os", splash.osName)
                .add("kode", splash.appCode)
                .add("versi", splash.appVersion)
                .build();

        ProgressRequestBody apiRequest = new ProgressRequestBody(
                requestBody,
                new SplashProgressListener(splash)
        );

        splash.session.postRequest(
                "https://library.example/api/wl/checkAppVersion",
                apiRequest,
                new SplashClientConfigCallback(splash),
                null
        );
    }

    /**
     * Writes fixed defaults to the session on every call, replacing earlier values. List values
     * are separated by ";".
     */
    public static void initConfig(Splash splash) {
        splash.session.setTipeRegistrasi("0");
        splash.session.setUsingGoogleSignIn(false);
        splash.session.setSSOAvailable(false);

        splash.session.setMaxDay("7");
        splash.session.setMaxContent("3");
        splash.session.setEducations("SD;SMP;SMA;D3;D4;S1;S2;S3");
        splash.session.setOccupations("ASN/TNI/POLRI;Swasta;Pelajar;Mahasiswa;Honorer/THL;Ibu Rumah Tangga;Tidak bekerja;BUMN/BUMD");
        splash.session.setIdentities("KTP;SIM;KARTU PELAJAR;LAINNYA");

        splash.session.donationEnabled = false;
        splash.session.setClientType("2");

        String logged = splash.session.getKeyToken();
        // "-" marks that no login is stored, and then only the countdown starts. Any other value
        // is verified first. getKeyToken must not return null here.
        if (!logged.equals("-")) {
            splash.checkLogin();
        } else {
            splash.countdownTimer.start();
        }
    }

    /**
     * Verifies the stored login credentials of the current user.
     */
    public void checkLogin() {
        // Only the stored user id is sent; SplashProfileHandler handles the reply.
        FormBody data = new FormBody.Builder()
                .add("id_user", session.getUID())
                .build();

        session.postRequest(
                "https://library.example/api/wl/checkLoginCredentials",
                data,
                new SplashProfileHandler(this),
                null
        );
    }

    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.failed));
        builder.setMessage(getString(R.string.gagal_koneksi_internet));
        builder.setPositiveButton(getString(R.string.ya), new SplashFinishDialogListener((this)));
        builder.create().show();
    }

    // ==================== BROADCAST RECEIVERS ====================

    /**
     * Broadcast receiver for offline state.
     */
    public final OfflineReceiver offlineReceiver = new OfflineReceiver();

    /**
     * Inner class so onReceive can read this activity's string resources.
     */
    class OfflineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, getString(R.string.offline_info), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcast receiver for online state.
     */
    public final OnlineReceiver onlineReceiver = new OnlineReceiver();

    class OnlineReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, getString(R.string.online_info), Toast.LENGTH_SHORT).show();
        }
    }
}
