/*
 * WebViewClient with default behaviour only; the intro page argument is not kept.
 */
package app.listeners;

import android.webkit.WebViewClient;

import id.weldelin.kbk1011261.main.IntroPage;

public class IntroWebViewClient extends WebViewClient {
    public IntroWebViewClient(IntroPage intro) {

    }
}
