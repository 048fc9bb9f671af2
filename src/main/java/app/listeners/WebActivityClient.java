package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.main.SectionDetail;
import id.weldelin.kbk1011261.main.WebActivity;

public class WebActivityClient extends WebViewClient
    {
        public final WebActivity activity;

        public WebActivityClient(WebActivity act) { activity = act;  }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.loadingView.setVisibility(View.GONE);
            Log.d("[BOOKAPP]", "onPageFinished: " + url);

            // A finished URL with "/read/" opens LocalReader with the last path segment as
            // book_id; ".../read/42" gives "42".
            if (url.contains("/read/")) {
                try {
                    Uri uri = Uri.parse(url);
                    String id = uri.getLastPathSegment();
                    Log.d("[BOOKAPP]", "Detected /read/ URL. ID = " + id);
                    Intent intent = new Intent(activity.self, LocalReader.class);
                    intent.putExtra("book_id", id);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // A parse failure is only logged, and the web page stays shown.
                    Log.e("[BOOKAPP]", "Gagal memproses URL /read/: " + e.getMessage());
                }
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a failed page closes the screen; a failed subresource (image, script) leaves it.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) activity.finish();
        }

        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            Log.e("[BOOKAPP]", "HTTP ERROR");
            Log.e("[BOOKAPP]", errorResponse.getReasonPhrase());
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error always cancels the load; it never proceeds.
            handler.cancel();
            Log.e("SSL_ERROR", "SSL Error: " + error.toString());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d("[BOOKAPP]", "shouldOverrideUrlLoading (String): " + url);
            // Only URLs ending in "/read/" plus digits match. They are consumed so the WebView
            // does not load them.
            if (url.matches(".*/read/\\d+")) {
                try {
                    Uri uri = Uri.parse(url);
                    String id = uri.getLastPathSegment();
                    Log.d("[BOOKAPP]", "Intercept /read/ ID: " + id);
                    return true;
                } catch (Exception e) {
                    Log.e("[BOOKAPP]", "Gagal intercept /read URL: " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            Uri uri = request.getUrl();
            Log.d("[BOOKAPP]", "shouldOverrideUrlLoading: " + uri.toString());
            // A link without a host (tel:, mailto:) matches neither.
            if ("read".equals(uri.getHost())) {
                try {
                    String id = uri.getLastPathSegment();
                    Log.d("[BOOKAPP]", "Intercept /read/ ID: " + id);
                    return true;
                } catch (Exception e) {
                    Log.e("[BOOKAPP]", "Gagal intercept /read URL: " + e.getMessage());
                }
            }
            if ("section_detail".equals(uri.getHost())) {
                // Extract ID and title
                String id = uri.getQueryParameter("id_section");
                // Either query value may be null when the link omits it.
                String title = uri.getQueryParameter("title");

                // Build intent
                Intent i = new Intent(activity.self, SectionDetail.class);
                i.putExtra("id", id);
                i.putExtra("title", title);

                // Start SectionDetail
                activity.startActivity(i);

                // Prevent WebView from loading this URL
                view.stopLoading();
                // Finishing the web screen makes back return past it.
                activity.finish();

                return true; // WebView will NOT load deep-link URL
            }

            String link = uri.toString();
            // Payment app links are handed over to the system; a payment app that isn't installed
            // is told and the screen stays.
            try {
                if (link.contains("gojek://") || link.contains("shopeeid://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } else if (link.contains("intent://gopay")) {
                    // Rewrites the intent link into the other app scheme so the system can resolve it.
                    // This branch also closes the screen.
                    link = link.replace("intent://gopay/", "gojek://gopay/");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link));
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Log.d("[BOOKAPP]", "RETURN FALSE");
                    return false; // izinkan WebView render normal
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity.self, activity.getString(R.string.error_payment_method), Toast.LENGTH_SHORT).show();
            }
            // The WebView must not load a link that has been handed to another app.
            return true; // sudah ditangani
        }
    }
