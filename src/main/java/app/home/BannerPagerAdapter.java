/*
 * Feeds banner pages to a ViewPager from a list of maps. instantiateItem inflates item_banner,
 * loads the map's "url_banner" image through the Picasso instance from DatabaseHelper, and
 * attaches a BannerLinkClickListener that carries "url_link". getCount reports the list size, so
 * the list must not change without notifying the adapter.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.RequestCreator;

import app.download.CornerTransformation;
import app.download.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

/**
 * ViewPager adapter. instantiateItem inflates and adds a page and returns the page view as its key,
 * isViewFromObject matches a view to a key by identity, and destroyItem removes the view.
 */
public class BannerPagerAdapter extends PagerAdapter {
    public final Context context;
    public final DatabaseHelper imageLoader;
    /**
     * Each element is a map with string keys such as "url_banner" and "url_link"; the list is kept
     * by reference and not copied.
     */
    public final ArrayList items;

    public BannerPagerAdapter(ArrayList<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
        this.imageLoader = DatabaseHelper.getInstance(context);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        HashMap itemData = (HashMap) this.items.get(position);

        // Inflated with a null root, so the XML root's own layout params are dropped and the view
        // gets the container's defaults when addView runs below.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_banner, null);

        String urlLink = (String) itemData.get("url_link");
        ImageView bannerImage = itemView.findViewById(R.id.banner_image);

        // Pages without "url_banner" keep the layout's empty image but still get the click
        // listener.
        if (itemData.containsKey("url_banner")) {
            String urlBanner = (String) itemData.get("url_banner");
            urlBanner.substring(urlBanner.lastIndexOf("."));

            RequestCreator picasso = this.imageLoader.getPicasso().load((String) itemData.get("url_banner"));
            // The image is scaled to the view's measured size and kept whole inside it, then its
            // corners are rounded by CornerTransformation; no callback is given, so load failures
            // are not reported here.
            picasso.fit();
            picasso.centerInside();

            CornerTransformation transformation = new CornerTransformation(22, 0);
            picasso.transform(transformation);
            picasso.into(bannerImage, null);
        }

        bannerImage.setOnClickListener(new BannerLinkClickListener(this, urlLink));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
