package app.profile;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.NewsDetail;

import java.util.HashMap;

/**
 * Opens NewsDetail for a news row, carousel or regular. Every key of the row's map is passed along
 * as a string extra.
 */
public class NewsItemClick implements View.OnClickListener {
    public final NewsFragment.NewsAdapter adapter;
    public final HashMap<String,String> item;
    public NewsItemClick(final NewsFragment.NewsAdapter adapter, HashMap<String,String> item) {
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NewsDetail.class);
        // All fields are copied, so NewsDetail receives whatever keys the server sent for this
        // row.
        for (String key : item.keySet()) {
            intent.putExtra(key, item.get(key));// put a string into an intent.
        }
        adapter.context.startActivity(intent);
    }

}
