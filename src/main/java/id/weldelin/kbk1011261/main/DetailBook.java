package id.weldelin.kbk1011261.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.ItemListDialog;
import app.dialog.ProgressDialog;
import app.dialog.RegionFormFragment;
import app.home.BookAdapter;
import app.home.ReviewAdapter;

import app.listeners.BiodataFieldUpdater;
import app.listeners.BookDetailResponseHandler;
import app.listeners.BookListCallback;
import app.listeners.BorrowCallback;
import app.listeners.ClearTextDismissListener;
import app.listeners.DetailBookBackListener;
import app.listeners.DetailBookCallback;
import app.listeners.DetailBookRefreshCallback;
import app.listeners.DetailBookRateCallback;
import app.listeners.DetailBookRefreshListener;
import app.listeners.DetailBookStatusCallback;
import app.listeners.DetailBookCloseClickListener;
import app.listeners.ReviewSubmitListener;
import app.listeners.ShareResponseHandler;

import app.download.CornerTransformation;
import app.download.DatabaseHelper;
import app.download.EdgeSpacingDecoration;
import app.download.JsonCallback;
import app.download.SpacingItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk1011261.R;
import app.util.AppUtils;
import androidx.core.text.HtmlCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Book detail screen for one contentId. It shows the book, related books and a two-review preview,
 * and offers read, borrow, rate, share and review actions. Each action is sent as a form POST
 * through apiService.
 */
public class DetailBook extends AppCompatActivity{
    public final DetailBook activity = this;
    public TextView titleView, authorView, yearView, publisherView,
            pagesView, stockView, ratingView;
    public BottomSheetDialog reviewSheet;
    public TextView synopsisView;
    public String bookTitle, bookAuthor, publisherId,publisherName, contentId, csrName;
    public MaterialButton readButton, rateButton, borrowButton, writeReviewButton;
    public LinearLayout ratingContainer, reviewsContainer;
    public DatabaseHelper apiService;
    public RatingBar ratingBar;
    public ImageView coverImage, csrLogo;
    public final ArrayList<JSONObject> relatedBooks = new ArrayList<>();
    public RecyclerView relatedRecycler;
    public View loadingLayout, errorLayout, emptyLayout;
    public TextView errorText, emptyText, loadingText;
    public Button retryButton, emptyButton;
    public BookAdapter relatedAdapter;
    public JSONObject bookData;
    public JSONArray donaturList;
    public SwipeRefreshLayout swipeRefresh;
    public final ArrayList<HashMap<String, String>> reviews = new ArrayList<>();
    public RecyclerView reviewsRecycler;
    public ReviewAdapter reviewAdapter;
    public TextView allReviewsLink;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_book);
        apiService = DatabaseHelper.getInstance(this);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_Layout);
        errorText = errorLayout.findViewById(R.id.error_text);
        retryButton = errorLayout.findViewById(R.id.retry_button);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyText = emptyLayout.findViewById(R.id.empty_text);
        emptyButton = emptyLayout.findViewById(R.id.back_button);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        retryButton.setOnClickListener(new DetailBookCloseClickListener(activity));
        coverImage = findViewById(R.id.bookImage);
        csrLogo = findViewById(R.id.csrLogo);
        titleView = findViewById(R.id.title);
        authorView = findViewById(R.id.author);
        yearView = findViewById(R.id.year);
        publisherView = findViewById(R.id.publisher);
        pagesView = findViewById(R.id.pages);
        stockView = findViewById(R.id.stock);
        ratingView = findViewById(R.id.rating);
        synopsisView = findViewById(R.id.synopsis);
        readButton = findViewById(R.id.readButton);
        borrowButton = findViewById(R.id.borrowButton);
        rateButton = findViewById(R.id.rateButton);
        // Inisialisasi komponen UI
        swipeRefresh.setOnRefreshListener(new DetailBookRefreshListener(this));
        relatedRecycler = findViewById(R.id.related_list);

        // Related books scroll sideways. The layoutManager variable is reused further down for the
        // vertical review list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        relatedRecycler.setLayoutManager(layoutManager);

        relatedAdapter = new BookAdapter(relatedBooks, activity);
        relatedRecycler.setAdapter(relatedAdapter);
        relatedRecycler.addItemDecoration(new EdgeSpacingDecoration(16));

        ratingContainer = findViewById(R.id.rating_container);
        ratingContainer.setVisibility(View.GONE);
        ratingBar = findViewById(R.id.ratingBar);
        rateButton.setOnClickListener(rateListener);
        borrowButton.setOnClickListener(borrowListener);
        emptyButton.setOnClickListener(new DetailBookBackListener(this));
        readButton.setOnClickListener(readListener);

        reviewsContainer = findViewById(R.id.reviews_container);
        reviewsRecycler = findViewById(R.id.reviews_recycler_view);
        writeReviewButton = findViewById(R.id.write_review_button);

        reviewSheet = new BottomSheetDialog(activity);
        reviewSheet.setContentView(R.layout.layout_bottom_sheet);
        ImageButton closeButton = reviewSheet.findViewById(R.id.close_button);
        EditText reviewInput = reviewSheet.findViewById(R.id.review_input);
        MaterialButton submitButton = reviewSheet.findViewById(R.id.review_button_submit);
        // Not cancelable, so back or an outside tap does not close the sheet. Only the listeners
        // on its close and submit buttons can.
        reviewSheet.setCancelable(false);

        closeButton.setOnClickListener(new ClearTextDismissListener(this, reviewInput));
        submitButton.setOnClickListener(new ReviewSubmitListener(this, reviewInput));
        writeReviewButton.setOnClickListener(sheetListener);

        reviewsContainer.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(activity);
        reviewsRecycler.setLayoutManager(layoutManager);

        reviewAdapter = new ReviewAdapter(reviews, activity);
        reviewsRecycler.setAdapter(reviewAdapter);
        // This guard keeps a single spacing decoration on the review list.
        if (reviewsRecycler.getItemDecorationCount() == 0) {
            reviewsRecycler.addItemDecoration(new SpacingItemDecoration(16, 0));
        }
        allReviewsLink = findViewById(R.id.all_reviews);
        allReviewsLink.setVisibility(View.GONE);
        allReviewsLink.setOnClickListener(reviewPageListener);
        // Ambil ID konten
        if (getIntent().getStringExtra("id_konten") == null) {
            Intent intent = getIntent();
            contentId = intent.getData().getQueryParameter("id");
        } else {
            contentId = getIntent().getStringExtra("id_konten");
        }
        getDetailBook();
    }

    // Listener untuk tombol buku
    public final View.OnClickListener readListener = new ActionClickListener();
    public class ActionClickListener implements View.OnClickListener {
        public final DetailBook outer = DetailBook.this;
        @Override
        public void onClick(View v) {
            // A random 1 to 10 is even (2, 4, 6, 8 or 10) five times in ten. So with an incomplete
            // profile, about half the taps run the profile check first and the rest open the
            // reader directly.
            if (!apiService.getProfileComplete() && ((new Random().nextInt(10) + 1) % 2 == 0)) {
                RegionFormFragment regionFormFragment = new RegionFormFragment(new BiodataFieldUpdater(this));
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setProgressText(getString(R.string.detail_loading));
                androidx.appcompat.app.AlertDialog loading = dialog.create();
                loading.show();
                apiService.getRequest("https://books.example/api/wl/checkProfile", new BookDetailResponseHandler(this, regionFormFragment), loading);
            } else {
                openReader(activity);
            }
        }
    }
    public final View.OnClickListener borrowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Content stays hidden behind the loading layout until BorrowCallback handles the
            // reply.
            swipeRefresh.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.detail_loan_loading));
            FormBody requestBody = new FormBody.Builder()
                    .add("id_konten", contentId)
                    .build();
            apiService.postRequest("https://books.example/api/wl/requestPinjam", requestBody, new BorrowCallback(activity), null);
        }
    };
    public final View.OnClickListener rateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unrated bar (0) sends nothing. The stars are scaled by ten and sent as text, so
            // 3.5 stars is sent as "35.0".
            if (ratingBar.getRating() > 0) {
                float rating = ratingBar.getRating() * 10;
                float finalRating = rating;
                FormBody requestBody = new FormBody.Builder()
                        .add("id_konten", contentId)
                        .add("rate", String.valueOf(finalRating))
                        .build();
                loadingLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                loadingText.setText(getString(R.string.detail_rate_loading));
                apiService.postRequest("https://books.example/api/wl/setRate", requestBody, new DetailBookRefreshCallback(activity), null);
            }
        }
    };
    public final View.OnClickListener publisherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, PublisherContent.class);
            intent.putExtra("id_penerbit", publisherId);
            intent.putExtra("nama_penerbit", publisherName);
            startActivity(intent);
        }
    };
    public final View.OnClickListener sheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            reviewSheet.show();
        }
    };
    public final View.OnClickListener reviewPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(activity, ReviewPage.class);
            intent.putExtra("id_konten", contentId);
            startActivity(intent);
        }
    };
    // Mengambil data detail buku
    private void getDetailBook() {
        // Reading stays disabled until a code 200 response fills bookData and donaturList, which
        // openReader reads.
        readButton.setEnabled(false);

        // Request ke API untuk mengambil data buku
        swipeRefresh.setVisibility(View.GONE);
        loadingText.setText(getString(R.string.detail_loading));
        loadingLayout.setVisibility(View.VISIBLE);
        FormBody requestBody = new FormBody.Builder()
                .add("id_konten", contentId)
                .build();

        // Only code 200 fills the screen. Any other code shows the server's "msg" in the error
        // layout instead.
        apiService.postRequest("https://books.example/api/wl/detailKonten", requestBody, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");

                    if (code == HttpURLConnection.HTTP_OK) {
                        readButton.setEnabled(true);
                        // Isi data ke komponen UI
                        bookData = response.getJSONObject("data");
                        publisherId = bookData.getString("id_penerbit");
                        publisherName = bookData.getString("penerbit");

                        loadingLayout.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                        bookTitle = response.getJSONObject("data").getString("judul");
                        csrName = response.getJSONObject("data").getString("csr_name");
                        bookAuthor = response.getJSONObject("data").getString("penulis");
                        String bookPublisher = response.getJSONObject("data").getString("penerbit");
                        String bookImage = response.getJSONObject("data").getString("cover_file");
                        String bookIsbn = response.getJSONObject("data").getString("isbn");
                        String bookRating = response.getJSONObject("data").getString("nilai_rate");
                        String bookStock = response.getJSONObject("data").getString("stok")
                                + " / " + response.getJSONObject("data").getString("qty");
                        String bookPages = response.getJSONObject("data").getString("halaman_total")
                                + " " + getString(R.string.detail_pages);
                        String bookSynopsis = response.getJSONObject("data").getString("sinopsis");
                        boolean isCSR = response.getJSONObject("data").getBoolean("csr");
                        String csrLogoUrl = response.getJSONObject("data").getString("csr_logo");
                        int userRating = response.getJSONObject("data").getInt("user_rate");

                        // Muat gambar buku menggunakan Picasso
                        // Buat corner radius untuk pada cover buku
                        int cornerRadius = 32;
                        RequestCreator cornerCover = apiService
                                .getPicasso()
                                .load(bookImage);
                        cornerCover.fit();
                        cornerCover.centerCrop();
                        cornerCover.error(R.drawable.image_error);
                        cornerCover.transform(new CornerTransformation(cornerRadius, 0));

                        cornerCover.into(coverImage, null);
                        RequestCreator csr = apiService
                                .getPicasso()
                                .load(csrLogoUrl);
                        csr.fit();
                        csr.centerCrop();
                        csr.error(R.drawable.image_error);

                        csr.into(csrLogo, null);
                        TextView csrText = findViewById(R.id.csrText);
                        // A blank value, "-" or "null" in any case counts as no value and hides
                        // the logo or the name.
                        if (isCSR) {
                            String logo = csrLogoUrl == null ? "" : csrLogoUrl.trim();
                            if (logo.isEmpty() || "-".equals(logo) || "null".equalsIgnoreCase(logo)) {
                                csrLogo.setVisibility(View.GONE);
                            } else {
                                csrLogo.setVisibility(View.VISIBLE);
                            }
                            String name = csrName == null ? "" : csrName.trim();
                            if (name.isEmpty() || "-".equals(name) || "null".equalsIgnoreCase(name)) {
                                csrText.setVisibility(View.GONE);
                            } else {
                                csrText.setVisibility(View.VISIBLE);
                                csrText.setText(name);
                            }
                            // The publisher's bottom margin is 10dp with the CSR row and 48dp
                            // without it. applyDimension converts dp to pixels, so 10dp at density
                            // 3.0 is 30px.
                            ViewGroup.MarginLayoutParams params =
                                    (ViewGroup.MarginLayoutParams) publisherView.getLayoutParams();
                            params.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                    activity.getResources().getDisplayMetrics());
                            publisherView.setLayoutParams(params);
                        } else {
                            csrLogo.setVisibility(View.GONE);
                            csrText.setVisibility(View.GONE);
                            csrText.setText("");
                            ViewGroup.MarginLayoutParams params =
                                    (ViewGroup.MarginLayoutParams) publisherView.getLayoutParams();
                            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                                    activity.getResources().getDisplayMetrics());
                            publisherView.setLayoutParams(params);
                        }
                        // Atur teks ke komponen UI
                        titleView.setText(bookTitle);
                        authorView.setText(bookAuthor);
                        yearView.setText(bookData.getString("tahun_terbit"));
                        publisherView.setText(bookPublisher);
                        stockView.setText(bookStock);
                        ratingView.setText(bookRating);
                        pagesView.setText(bookPages);
                        synopsisView.setText((HtmlCompat.fromHtml(bookSynopsis, 0)));

                        JSONArray relatedArray = response.getJSONArray("related_book");
                        donaturList = response.getJSONArray("donatur");
                        // Tampilkan rekomendasi buku
                        if (relatedArray.length() > 0) {
                            apiService.fillListFromJson(relatedBooks, relatedArray);
                            relatedAdapter.notifyDataSetChanged();
                        }

                        // The publisher link is wired only after publisherId and publisherName are
                        // set from the response.
                        publisherView.setOnClickListener(publisherListener);

                        // Cek apakah pengguna sudah memberi rating pada buku ini
                        String url = "https://books.example/api/wl/cekRate/" + contentId;
                        apiService.getRequest(url, new DetailBookRateCallback(activity), null);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        errorText.setText(response.getString("msg"));
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    AppUtils.logError("[APP]", e);
                    // A reply missing a field shows the error layout; reading stays off without
                    // the book's data.
                    readButton.setEnabled(false);
                    swipeRefresh.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorText.setText(getString(R.string.msg_something_wrong));
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(JSONObject error) {
                Snackbar.make(swipeRefresh, getString(R.string.general_error_auth), Snackbar.LENGTH_SHORT).show();
                AppUtils.sendBroadcast("BROADCAST_LOGOUT", LocalBroadcastManager.getInstance(activity));
            }
        }, null);
    }

    /**
     * Lets classes outside this one run the private detail request again.
     */
    public static void reloadDetail(DetailBook book) {
        book.getDetailBook();
    }

    /**
     * Clears the list, then asks for page 1 with limit 2. Only a two-review preview is loaded
     * here, and the full list is opened through ReviewPage.
     */
    public static void loadReviews(DetailBook book) {
        book.reviews.clear();
        FormBody requestBody = new FormBody.Builder()
                .add("id_konten", book.contentId)
                .add("page", "1")
                .add("limit", "2")
                .build();
        book.apiService.postRequest("https://books.example/api/wl/ulasanBukuData", requestBody, new BookListCallback(book), null);
    }
    public static void openReader(DetailBook book) {
        // With more than one entry, the entries after the first are offered in a picker;
        // donaturList itself is left whole for the next tap. Any exception while building the
        // picker falls back to opening the reader with the full bookData.
        if (book.donaturList.length() > 1) {

            try {
                JSONArray donors = new JSONArray(book.donaturList.toString());
                donors.remove(0);
                new ItemListDialog(book.activity, donors, new DetailBookCallback(book))
                        .create()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                String data = book.bookData.toString();

                Intent intent = new Intent(book.activity, ContentReader.class);
                intent.putExtra("read_mode", true);
                intent.putExtra("data", data);
                book.startActivity(intent);
            }
        } else {
            // With one entry or none, the reader opens straight away. It receives bookData as JSON
            // text with read_mode set to true.
            String data = book.bookData.toString();
            Intent intent = new Intent(book.activity, ContentReader.class);
            intent.putExtra("read_mode", true);
            intent.putExtra("data", data);
            book.startActivity(intent);
        }
    }

    public static void checkReviewEligibility(DetailBook book) {
        FormBody requestBody = new FormBody.Builder()
                .add("id_konten", book.contentId)
                .build();
        book.apiService.postRequest("https://books.example/api/wl/ulasanBukuCheck", requestBody, new DetailBookStatusCallback(book), null);
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detailbook_menu, menu);
        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_share) {
            // The id travels inside one "params" string, such as "id_konten=123".
            FormBody requestBody = new FormBody.Builder()
                    .add("params", "id_konten=" + contentId)
                    .build();
            apiService.postRequest("https://books.example/api/wl/createLink", requestBody, new ShareResponseHandler(activity), null);

        }
        return true;
    }
}
