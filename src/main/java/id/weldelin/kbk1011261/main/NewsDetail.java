/*
 * Shows one news article in one of two ways. Launched without a data URI, the header image, title,
 * date, author and HTML body come straight from the intent extras. Launched with a data URI, the
 * article id is read from its query and the article is fetched from the server. Both paths fill
 * the same views the same way: a center-cropped, transformed header image, a body rendered from
 * HTML, and clickable web links. A failed request broadcasts a logout, which Main handles.
 */
package id.weldelin.kbk1011261.main;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import app.dialog.ProgressDialog;

import com.squareup.picasso.RequestCreator;

import app.download.CornerTransformation;
import app.download.DatabaseHelper;
import app.download.JsonCallback;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppUtils;

import id.weldelin.kbk1011261.R;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class NewsDetail extends AppCompatActivity {
    public final NewsDetail activity = this;

    public DatabaseHelper session;

    public ImageView headerImage;
    public TextView titleView;
    public TextView dateView;
    public TextView bodyView;
    public TextView authorView;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.news_detail);

        session = DatabaseHelper.getInstance(activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // Leaves the toolbar title empty, so only the up arrow shows; the article title goes into
        // titleView.
        getSupportActionBar().setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        headerImage = findViewById(R.id.header_image);
        titleView = findViewById(R.id.title);
        dateView = findViewById(R.id.date);
        bodyView = findViewById(R.id.body);
        // LinkMovementMethod makes link spans in the body respond to taps; without it, the Linkify
        // links below would not be clickable.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        authorView = findViewById(R.id.author);

        // Without a data URI, the caller must supply the extras pic_header, title, tgl, nama and
        // news.
        if(getIntent().getData() == null){
            RequestCreator creator=session.getPicasso().load(getIntent().getStringExtra("pic_header"));
            creator.fit();
            creator.centerCrop();
            // CornerTransformation(22,0) runs after fit and centerCrop, so it works on the already
            // resized bitmap.
            creator.transform(new CornerTransformation(22,0));
            creator.into(headerImage, null);

            titleView.setText(getIntent().getStringExtra("title"));
            dateView.setText(getIntent().getStringExtra("tgl"));
            authorView.setText(getIntent().getStringExtra("nama"));
            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, which separates block-level elements
            // with blank lines.
            bodyView.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("news"),0));
            // Adds link spans for plain web addresses found in the rendered text.
            Linkify.addLinks(bodyView,Linkify.WEB_URLS);
        }else{
            // A URI with no "id" parameter sends an empty id, and the server's msg is shown.
            String id=getIntent().getData().getQueryParameter("id");
            getNewsDetail(id == null ? "" : id);
        }
    }

    /**
     * Shows a progress dialog, posts the id to the news-detail endpoint, and fills the views from
     * the response's data object.
     */
    private void getNewsDetail(String id){
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressText(getString(R.string.load_data));
        // The dialog is shown before the request and handed to postRequest together with it.
        androidx.appcompat.app.AlertDialog dialog = progress.create();
        dialog.show();

        Log.d("[APP]", "ID : " + id);

        RequestBody requestBody = new FormBody.Builder()
                .add("id", id)
                .build();

        session.postRequest("https://bookstore.example/api/wl/newsDetail", requestBody, new JsonCallback(){
            @Override
            public void onResponse( JSONObject response){
                try {
                    Log.d("[APP]", response.toString());
                    // Only code 200 fills the views. In that case the date comes from tgl_tayang,
                    // where the extras path uses tgl.
                    int rc = response.getInt("code");
                    if (rc == 200) {
                        JSONObject res = response.getJSONObject("data");
                        RequestCreator creator = session.getPicasso().load(res.getString("pic_header"));
                        creator.fit();
                        creator.centerCrop();
                        creator.transform(new CornerTransformation(22,0));
                        creator.into(headerImage, null);

                        titleView.setText(res.getString("title"));
                        dateView.setText(res.getString("tgl_tayang"));
                        authorView.setText(res.getString("nama"));
                        bodyView.setText(HtmlCompat.fromHtml(res.getString("news"),0));
                        Linkify.addLinks(bodyView,Linkify.WEB_URLS);
                    } else {
                        Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response){
                // Main's logoutReceiver answers BROADCAST_LOGOUT by clearing the credentials and
                // opening Login.
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
            }
        }, dialog);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
