package app.home;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.WebActivity;

/**
 * Opens the banner link in WebActivity only if it contains "http"; any other link does nothing on
 * tap. A null url throws NullPointerException on tap.
 */
public class BannerLinkClickListener implements View.OnClickListener {
    public final BannerPagerAdapter adapter;
    public final String url;

    public BannerLinkClickListener(BannerPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        String urlLink = this.url;
        if (urlLink.contains("http") || urlLink.contains("https")) {
            BannerPagerAdapter adapter = this.adapter;
            Intent intent = new Intent(adapter.context, WebActivity.class);
            intent.putExtra("url", urlLink);
            adapter.context.startActivity(intent);
        }
    }
}
