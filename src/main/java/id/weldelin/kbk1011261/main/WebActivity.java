/*
 * Opens the page named by the url extra in a WebView with JavaScript and DOM storage turned on.
 * The close-button listener and WebActivityClient are both given this activity, and the public
 * loadingView field is assigned before either of them is created.
 */
package id.weldelin.kbk1011261.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.WebActivityClient;
import app.listeners.WebActivityCloseClick;

import id.weldelin.kbk1011261.R;

/**
 * In-app web page for the "url" extra, with a close button and a loading view while a page loads.
 */
public class WebActivity extends AppCompatActivity {
    /**
     * Refers to the same object as this.
     */
    public final WebActivity activity = this;
    public View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        loadingView = findViewById(R.id.web_loading);
        findViewById(R.id.web_close).setOnClickListener(new WebActivityCloseClick(this));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebActivityClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
