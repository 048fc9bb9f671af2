package id.weldelin.kbk1011261.main;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.EmptyIntroClickListener;
import app.listeners.IntroStartClickListener;
import app.listeners.IntroWebViewClient;

import id.weldelin.kbk1011261.R;

/**
 * Shown once after login when the library has an intro: the intro web page and a start button
 * that opens Main.
 */
public class IntroPage extends AppCompatActivity {
    public final IntroPage context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_page);
        WebView webView = findViewById(R.id.intro_web);
        webView.setWebViewClient(new IntroWebViewClient(this));
        webView.loadUrl("https://library.example/api/wl/intro");
        findViewById(R.id.intro_root).setOnClickListener(new EmptyIntroClickListener(this));
        findViewById(R.id.intro_start).setOnClickListener(new IntroStartClickListener(this));
    }
}
