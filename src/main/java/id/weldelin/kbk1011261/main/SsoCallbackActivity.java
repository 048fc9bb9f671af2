package id.weldelin.kbk1011261.main;

import id.weldelin.kbk1011261.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SsoLoginCallback;

import app.download.ApiClient;
import app.download.DatabaseHelper;
import app.download.SsoCallbackHandler;

public class SsoCallbackActivity extends AppCompatActivity {

    public final SsoCallbackActivity activity = this;

    public ProgressBar progressBar;
    public TextView statusText;

    public DatabaseHelper session;
    public ApiClient ssoRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_progress_loading_with_title);

        session = DatabaseHelper.getInstance(activity);
        ssoRepository = ApiClient.getInstance(activity);

        progressBar = findViewById(R.id._progress_bar);
        statusText = findViewById(R.id._param);

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest link when the running activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        Uri data = intent.getData();

        // Scheme and host are compared exactly, so case matters here.
        if (data == null || !"weldelin".equals(data.getScheme()) || !"sso".equals(data.getHost())) {
            finish();
            return;
        }

        String code = data.getQueryParameter("code");

        if (code != null && !code.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText("Menyelesaikan login...");
            SsoLoginCallback callback = new SsoLoginCallback(this);
            // Exchange the SSO code for a login session
            ssoRepository.exchangeCode(code).enqueue(new SsoCallbackHandler(ssoRepository, callback));
        } else {
            showError("Kode SSO tidak ditemukan");
        }
    }

    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        statusText.setText(message);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // Posting on the view delays finish by 3000 ms on the main thread, leaving the message
        // readable first.
        statusText.postDelayed(() -> finish(), 3000L);
    }
}
