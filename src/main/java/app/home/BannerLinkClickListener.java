/*
 * Opens a banner's link in WebActivity when the banner is tapped, passing the string as the "url"
 * extra. A value that doesn't contain "http" (which also covers "https") is ignored, so the tap
 * does nothing.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.WebActivity;

public class BannerLinkClickListener implements View.OnClickListener {
    public final BannerPagerAdapter adapter;
    public final String url;

    public BannerLinkClickListener(BannerPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        if (url.contains("http") || url.contains("https")) {
            Intent intent = new Intent(adapter.context, WebActivity.class);
            intent.putExtra("url", url);
            adapter.context.startActivity(intent);
        }
    }
}
