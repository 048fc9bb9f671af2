/*
 * Drives the logged-in app through its browsing screens under Robolectric, with a fresh AppRunner
 * built in setUp and stopped in tearDown. The helpers find text in the shown view tree, tap it,
 * return to an activity still open underneath, resolve a link through the package manager, and
 * fire a SwipeRefreshLayout's listener directly. After each action, app.settle() is called and the
 * activity it returns is cast to the screen expected next. Between steps, tests change
 * app.server.seed or clear app.server.tokens to see how screens react to new data or to a session
 * the server no longer accepts.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.AppIntegration;
import id.weldelin.kbk1011261.main.BooksRead;
import id.weldelin.kbk1011261.main.Categories;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.DetailBook;
import id.weldelin.kbk1011261.main.DetailCategory;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.NewsDetail;
import id.weldelin.kbk1011261.main.PublisherContent;
import id.weldelin.kbk1011261.main.SearchPage;
import id.weldelin.kbk1011261.main.SectionDetail;
import id.weldelin.kbk1011261.main.SubMain;
import id.weldelin.kbk1011261.main.WebActivity;

/** Browsing, logged in: the home and news tabs, search, a publisher's books, reading history, app integrations, QR scan, leaving Main. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1600dp-h2400dp")
public class BrowseJobsTest {
    /**
     * Owns the simulated app and its server; a new one per test keeps seeds and tokens changed by
     * one test from reaching the next.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, since @After runs either way.
        app.stop();
    }

    /** The first shown view with this text under the given one. */
    private View find(View view, String text) {
        // A hidden view ends the search for its whole subtree, so text in a gone or invisible part
        // of the screen is never matched.
        if (!view.isShown()) {
            return null;
        }
        // Matching uses the exact full text, so "Komik" does not match a view reading "Komik
        // Anak".
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // Depth-first in child order, so when two shown views carry the same text, the one earlier
        // in the tree wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text (or the row holding it) as a finger would, and lets the app settle. */
    private Activity tap(String text) throws Exception {
        // Searches the current activity's whole window; the text must be shown there for the tap
        // to go ahead.
        View view = find(app.current.getWindow().getDecorView(), text);
        // Text views inside list rows are often not clickable themselves, so the walk climbs to
        // the nearest clickable ancestor, which is the row or button a finger would hit.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The click may start another activity; settle lets the looper run, and callers cast the
        // activity it returns to the screen they expect.
        return app.settle();
    }

    /** Back to an activity still open under the current one. */
    private <T extends Activity> T back(T activity) throws Exception {
        // Nothing is finished: the activity on top stays open, and only the runner's current
        // screen moves back, so later finds and settles act on the earlier activity.
        app.current = activity;
        app.settle();
        return activity;
    }

    /** Opens a link as Android would: the app's activity whose intent filter takes it. */
    private Activity open(Intent link) throws Exception {
        // Flags of 0 take any matching intent filter, so the link's scheme and host alone decide
        // which activity answers, as with the news links below.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // An explicit copy keeps the link's data and extras, so the chosen activity reads the link
        // as it would from a system launch.
        return app.start(new Intent(link).setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static List<Object> titles(List<?> rows) {
        // Each row is a map, and only its "judul" value is kept in list order, so comparisons
        // check both which books appear and their sequence.
        return rows.stream().map(row -> ((Map<?, ?>) row).get("judul")).collect(java.util.stream.Collectors.toList());
    }

    private static int count(RecyclerView list) {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen are
        // included.
        return list.getAdapter().getItemCount();
    }

    private Activity refresh(SwipeRefreshLayout layout) throws Exception {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        return app.settle();
    }

    @Test
    public void homeShowsItsRowsRefreshesAndOpensWhatIsTapped() throws Exception {
        Main main = app.login();
        assertTrue(app.texts().containsAll(List.of("Pembaca Teratas", "Budi Santoso", "2 buku dibaca", "Rekomendasi untuk Anda",
                "Angin Selatan", "Koleksi Terbaru", "Paling Banyak Dibaca")));
        TextView chip = main.findViewById(R.id.home_category_name);
        // The chip's grandparent is the category list on the home page; it holds 13 items, while
        // the full category screen opened below lists 12, so the two are counted separately.
        assertEquals(13, count((RecyclerView) chip.getParent().getParent()));
        // Tapping a chip opens that category, and the detail screen's title must equal the chip's
        // text.
        assertEquals(chip.getText().toString(), ((DetailCategory) tap(chip.getText().toString())).titleView.getText().toString());
        back(main);
        assertEquals(12, ((Categories) tap("Lihat semua")).categoryItems.size());
        assertEquals(12, ((DetailCategory) tap("Komik")).items.size());
        ((View) find(back(main).getWindow().getDecorView(), "Koleksi Terbaru").getParent()).findViewById(R.id.home_section_more).performClick();
        assertEquals(52, ((SectionDetail) app.settle()).items.size());
        ((ViewGroup) back(main).findViewById(R.id.home_banner_pager)).getChildAt(0).findViewById(R.id.banner_image).performClick();
        assertEquals("https://library.example/info/jam-buka", ((WebActivity) app.settle()).getIntent().getStringExtra("url"));
        back(main);
        // Book rows pass the content id in the "id_konten" extra; 104 is the seeded id for this
        // title.
        assertEquals("104", ((DetailBook) tap("Angin Selatan")).getIntent().getStringExtra("id_konten"));
        // Adding a read record for user 1 to the seed raises the count shown after a refresh from
        // 2 books to 3.
        app.server.seed.getJSONArray("reads").put(new JSONObject().put("id_user", "1").put("id_konten", "102").put("tanggal", "2026-12-21 09:00"));
        refresh(back(main).homeFragment.swipeRefresh);
        assertTrue(app.texts().contains("3 buku dibaca"));
    }

    @Test
    public void newsListsTheNewestFirstAndOpensARowOrALink() throws Exception {
        Main main = app.login();
        main.bottomNav.setSelectedItemId(R.id.news);
        app.settle();
        // Index 0 holds the second news item, which shows that the list puts the newest first.
        assertEquals("Lomba resensi buku", main.newsFragment.newsList.get(0).get("title"));
        NewsDetail detail = (NewsDetail) tap("Perpustakaan buka hingga malam");
        assertEquals("Mulai bulan ini perpustakaan buka hingga pukul 21.00.", detail.bodyView.getText().toString());
        // Opened through the package manager as a tapped link would be; the id query parameter
        // selects news 2.
        NewsDetail linked = (NewsDetail) open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://news?id=2")));
        assertEquals("Lomba resensi buku", linked.titleView.getText().toString());
        assertEquals("Ikuti lomba resensi buku dan menangkan hadiah menarik.", linked.bodyView.getText().toString());
        // A link without the news id asks anyway and shows the server's answer.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://news")));
        assertEquals("Berita tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewsRequestRefusedAfterLeavingMainEndsQuietly() throws Exception {
        // Clearing the tokens makes the next news request fail, and Main is destroyed before the
        // looper runs, so the refused reply arrives after the fragment has left and must end
        // without touching it.
        Main main = app.login();
        main.bottomNav.setSelectedItemId(R.id.news);
        app.settle();
        app.server.tokens.clear();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.newsFragment.swipeRefresh, "mListener")).onRefresh();
        app.controller.pause().stop().destroy();
        app.settle();
        assertFalse(main.newsFragment.isAdded());
    }

    @Test
    public void aHomeReplyWithoutDepartmentsShowsTheErrorViewOnMainAndOnAPartnersHome() throws Exception {
        // An empty departments array in the seed is enough for the home reply to count as failed
        // on both screens.
        app.server.seed.put("departments", new org.json.JSONArray());
        Main main = app.login();
        assertEquals(View.VISIBLE, main.homeFragment.errorView.getVisibility());
        // A partner's home is started with only the partner name as an extra; it shows the same
        // error view with loading hidden.
        SubMain partner = (SubMain) app.start(new Intent(main, SubMain.class).putExtra("nama_mitra", "Perpustakaan Kota Bandung"));
        assertEquals(View.VISIBLE, partner.errorView.getVisibility());
        assertEquals(View.GONE, partner.loadingView.getVisibility());
    }

    @Test
    public void afterARecreateTheTabsStillSwitch() throws Exception {
        Main main = app.login();
        main.bottomNav.setSelectedItemId(R.id.bookshelf);
        app.settle();
        // recreate() builds a new Main, so app.current is pointed at it before settling, and later
        // lookups use the new instance and its fragments.
        main = (Main) app.controller.recreate().get();
        app.current = main;
        app.settle();
        main.bottomNav.setSelectedItemId(R.id.home);
        app.settle();
        // After the switch, home is shown and bookshelf hidden, proving the recreated activity
        // still tracks which fragment is visible.
        assertFalse(main.homeFragment.isHidden());
        assertTrue(main.bookshelfFragment.isHidden());
    }

    @Test
    public void aSectionThatFailedLoadsOnRetry() throws Exception {
        app.login();
        // Section 3 is not in the seed yet, so the first load shows the server's not-found text.
        SectionDetail section = (SectionDetail) app.start(new Intent(app.current, SectionDetail.class).putExtra("id", "3").putExtra("title", "Pilihan"));
        assertEquals("Bagian tidak ditemukan", section.errorText.getText().toString());
        // Seeding the section before the retry shows that retry reloads from the server instead of
        // keeping the error.
        app.server.seed.getJSONArray("home_sections").put(new JSONObject().put("id_section", "3").put("title", "Pilihan").put("urut", "terbaru"));
        app.click(R.id.btnErrorRetry);
        assertEquals(View.GONE, section.errorView.getVisibility());
        assertEquals(52, section.items.size());
    }

    /** A request the web view makes, for the client's callbacks. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        // Only the URL and the main-frame flag vary; the rest describe a user-started GET with no
        // headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void theWebScreenLeavesMailLinksAndFailedImagesAloneAndTellsOfAMissingPaymentApp() throws Exception {
        app.login();
        WebActivity web = (WebActivity) app.start(new Intent(app.current, WebActivity.class).putExtra("url", "https://library.example/info/jam-buka"));
        WebView view = web.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false means the client leaves mail links to the web view instead of handling them
        // itself.
        assertFalse(client.shouldOverrideUrlLoading(view, request("mailto:info@library.example", true)));
        // A failed subresource (an image, not the main frame) must not close the screen; the error
        // argument is null here.
        client.onReceivedError(view, request("https://library.example/prod/img/jam.png", false), null);
        assertFalse(web.isFinishing());
        // From here, Robolectric throws when startActivity finds no handler, which is how the
        // payment link below finds no installed app and the toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // true means the client took over this URL instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(view, request("gojek://gopay/pay?id=7", true)));
        assertEquals("Metode pembayaran tidak tersedia", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens search from Main's menu, types the keyword, and presses search, settling after each
     * step; the page stays open and is returned.
     */
    private SearchPage search(Main main, String keyword) throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        SearchPage page = (SearchPage) app.settle();
        page.searchInput.setText(keyword);
        page.searchButton.performClick();
        app.settle();
        return page;
    }

    @Test
    public void searchFindsBooksAndSentencesAndOpensTheReaderAtTheSentencesPage() throws Exception {
        SearchPage page = search(app.login(), "bintang");
        // One book matches "bintang" in the book tab.
        assertEquals(1, page.genericFragment.items.size());
        assertTrue(app.texts().contains("Bintang dan Galaksi"));
        // A refresh repeats the same search and replaces the results, so the count stays at 1
        // instead of doubling.
        refresh(page.genericFragment.swipeRefresh);
        assertEquals(1, page.genericFragment.items.size());
        page.genericFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_book_detail).performClick();
        // The detail button starts the book screen with id 103; nextStarted takes that intent
        // without running it.
        assertEquals("103", app.nextStarted().getStringExtra("id_konten"));
        // The subtitle switches to the sentence tab, where 3 sentences match.
        page.subtitleText.performClick();
        app.settle();
        assertEquals(3, page.wordFragment.items.size());
        assertTrue(app.texts().contains("Galaksi berisi miliaran bintang."));
        RecyclerView rows = page.wordFragment.recyclerView;
        // Row 1's read button opens the reader on page index 1, that sentence's page, with one
        // search hit marked there.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.search_book_read).performClick();
        ContentReader reader = (ContentReader) app.settle();
        assertEquals(1, reader.readerView.getDisplayedViewIndex());
        assertEquals(1, ((Object[]) ReflectionHelpers.getField(reader.readerView.getDisplayedView(), "searchHits")).length);
        // Another keyword's sentence opens the reader at that keyword.
        back(page).searchInput.setText("galaksi");
        page.searchButton.performClick();
        app.settle();
        page.wordFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_book_read).performClick();
        // The reader gets the new keyword, not the earlier "bintang".
        assertEquals("galaksi", ((ContentReader) app.settle()).searchKeyword);
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyView() throws Exception {
        SearchPage page = search(app.login(), "kapal selam");
        assertTrue(app.texts().contains("Tidak ada hasil untuk kata kunci ini"));
        // No match shows both the empty text and the error view of the book tab.
        assertEquals(View.VISIBLE, page.genericFragment.errorView.getVisibility());
    }

    @Test
    public void aPublishersBooksArePagedAndSortedByTitle() throws Exception {
        app.login();
        ((DetailBook) tap("Angin Selatan")).publisherView.performClick();
        PublisherContent publisher = (PublisherContent) app.settle();
        assertEquals("Penerbit Nusantara", publisher.titleText.getText().toString());
        // The publisher screen opens with 26 of its books loaded.
        assertEquals(26, publisher.contents.size());
        publisher.floatingButton.performClick();
        // Sorting by title puts "Laskar Pagi" first; sorting by creation afterwards brings "Angin
        // Selatan" back to the top, so each choice reorders the same contents list.
        publisher.bottomSheet.findViewById(R.id.byTitle).performClick();
        assertEquals("Laskar Pagi", ((Map<?, ?>) publisher.contents.get(0)).get("judul"));
        publisher.floatingButton.performClick();
        publisher.bottomSheet.findViewById(R.id.byCreate).performClick();
        assertEquals("Angin Selatan", ((Map<?, ?>) publisher.contents.get(0)).get("judul"));
    }

    @Test
    public void readingHistoryAndAppIntegrationsOpenFromTheProfile() throws Exception {
        Main main = app.login();
        // The reader opens only for a complete profile, so the flag is set in the local database
        // first.
        DatabaseHelper.instance.setProfileComplete(true);
        ((DetailBook) tap("Ensiklopedia Sains Jilid 1")).readButton.performClick();
        assertTrue(app.settle() instanceof ContentReader);
        back(main).bottomNav.setSelectedItemId(R.id.profile);
        app.settle();
        BooksRead read = (BooksRead) tap("Buku dibaca");
        // The history lists the book just opened first, ahead of the two seeded reads.
        assertEquals(List.of("Ensiklopedia Sains Jilid 1", "Laskar Pagi", "Bintang dan Galaksi"), titles(read.items));
        back(main);
        AppIntegration apps = (AppIntegration) tap("Integrasi aplikasi");
        // The two seeded integrations are listed, and tapping one opens its link in the web
        // screen.
        assertEquals(2, apps.integrations.size());
        assertEquals("https://jurnal.example/", ((WebActivity) tap("Jurnal Terbuka")).getIntent().getStringExtra("url"));
    }

    /** Hands the scanned text to the scanner's callback, as the camera would (the beep plays as a short sound). */
    private void scan(String text) throws Exception {
        // Robolectric's MediaPlayer needs media info for any source; a 200 ms sound with no
        // preparation delay lets the beep play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        DecoratedBarcodeView scanner = ShadowDialog.getLatestDialog().findViewById(R.id.scanner);
        // The decoder's callback is a private field of the barcode view; calling it delivers the
        // scan without a camera.
        BarcodeCallback callback = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void aScannedCodeIsFetchedAndTheLinkItGivesIsOpened() throws Exception {
        Main main = app.login();
        shadowOf(main).clickMenuItem(R.id.menu_camera);
        // The camera item first asks for the camera permission; the scanner opens only after a
        // granted result is delivered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(101, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The scanned URL is fetched from the server, which answers with a link; the app starts
        // that link, and open resolves it to the search page with its keyword.
        scan("https://library.example/api/wl/qr/RAK-SAINS");
        SearchPage page = (SearchPage) open(app.nextStarted());
        app.settle();
        assertEquals("bintang", page.searchInput.getText().toString());
        assertTrue(app.texts().contains("Bintang dan Galaksi"));
    }

    @Test
    public void aRefusedCameraOrAnUnknownCodeOpensNothing() throws Exception {
        Main main = app.login();
        shadowOf(main).clickMenuItem(R.id.menu_camera);
        // A denied result shows a toast and opens no scanner.
        main.onRequestPermissionsResult(101, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Tidak ada akses kamera", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main).clickMenuItem(R.id.menu_camera);
        // Earlier started intents are dropped, so a null from nextStarted proves the unknown code
        // started nothing.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        scan("https://library.example/api/wl/qr/TIDAK-ADA");
        assertNull(app.nextStarted());
        assertEquals("Kode QR tidak dikenal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondBackWithinTwoSecondsLeaves() throws Exception {
        Main main = app.login();
        // The first back press only warns.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Tekan kembali sekali lagi untuk keluar", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the two-second window lapse, so the next press counts as a first
        // press again and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        // A third press right after the second falls inside the window and finishes Main.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLeadsBackToLogin() throws Exception {
        Main main = app.login();
        // Once the server has forgotten every token, the next home load is refused and the app
        // ends on Login.
        app.server.tokens.clear();
        assertTrue(refresh(main.homeFragment.swipeRefresh) instanceof Login);
    }
}
