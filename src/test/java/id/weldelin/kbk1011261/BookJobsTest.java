package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.RegionFormFragment;
import app.download.DatabaseHelper;
import app.download.FileUtils;
import app.home.ContentListAdapter;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.DetailBook;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.PublisherContent;
import id.weldelin.kbk1011261.main.ReviewPage;

/** A book's detail screen (reviews, rating, share, publisher, sponsors), reading with the region check, borrowing and returning. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        // The constructor resets the DatabaseHelper and ApiClient singletons and the
        // LocalBroadcastManager receivers, and starts a server on a free port, so no state carries
        // over from one test to the next.
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the library.server property means the next test's
        // client cannot reach this test's server.
        app.stop();
    }

    private DetailBook open(String id) throws Exception {
        // Returns whatever activity settle ends on, so the cast fails if the app moves on to
        // another screen (for example Login after a refused session); the last test calls
        // app.start instead for that reason.
        return (DetailBook) app.start(new Intent(RuntimeEnvironment.getApplication(), DetailBook.class).putExtra("id_konten", id));
    }

    private JSONObject book(String id) throws Exception {
        // Takes the first "books" row with this id, and get(0) throws if there is none; tests read
        // stok from it after borrowing and returning, so it reflects what the server holds after
        // the calls.
        return server.BookRoutes.rows(app.server, "books", "id_konten", id).get(0);
    }

    @Test
    public void theDetailShowsTheBookRelatedBooksAndTheTwoNewestReviews() throws Exception {
        app.login();
        DetailBook detail = open("101");
        assertEquals("Laskar Pagi", detail.titleView.getText().toString());
        assertEquals("Penerbit Nusantara", detail.publisherView.getText().toString());
        assertEquals("3 / 3", detail.stockView.getText().toString());
        assertTrue(app.texts().contains("Yayasan Literasi Bangsa"));
        assertTrue(app.texts().contains("Angin Selatan"));
        // Only two of book 101's reviews are held here, while the reviews table has 11 rows for it
        // (counted in the review tests below).
        assertEquals(2, detail.reviews.size());
        assertEquals("Wati", detail.reviews.get(0).get("nama"));
    }

    @Test
    public void aDetailReplyMissingAFieldShowsTheErrorAndKeepsReadingOff() throws Exception {
        app.login();
        // Removing "sinopsis" from the server's row makes the detail reply lack a field, so
        // loading must end on the error layout with reading still disabled.
        book("101").remove("sinopsis");
        DetailBook detail = open("101");
        assertEquals(View.GONE, detail.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, detail.errorLayout.getVisibility());
        assertFalse(detail.readButton.isEnabled());
    }

    @Test
    public void aReviewOfTwentyCharactersIsAddedAndShownFirst() throws Exception {
        app.login();
        DetailBook detail = open("101");
        detail.writeReviewButton.performClick();
        ((EditText) detail.reviewSheet.findViewById(R.id.review_input)).setText("Cerita yang sangat menyentuh hati.");
        detail.reviewSheet.findViewById(R.id.review_button_submit).performClick();
        // settle lets the POST and the reload of the reviews finish before the new review is
        // checked at position 0.
        app.settle();
        assertEquals("Budi Santoso", detail.reviews.get(0).get("nama"));
        assertEquals(View.GONE, detail.writeReviewButton.getVisibility());
    }

    @Test
    public void allReviewsArePagedAndOneOpensInACoverDialog() throws Exception {
        app.login();
        open("101").allReviewsLink.performClick();
        ReviewPage page = (ReviewPage) app.settle();
        assertEquals(11, page.reviews.size());
        // Tapping the first row's container must open a dialog, which ShadowDialog.getLatestDialog
        // then returns.
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Layak dibaca ulang berkali-kali.", ((TextView) dialog.findViewById(R.id.text_owner_name)).getText().toString());
    }

    @Test
    public void aRefusedReviewsRequestEndsLoadingWithTheServersMessage() throws Exception {
        app.login();
        DetailBook detail = open("101");
        // Clearing the server's tokens makes the session token invalid, so the reviews request is
        // refused and the page must end loading with the server's message.
        app.server.tokens.clear();
        detail.allReviewsLink.performClick();
        ReviewPage page = (ReviewPage) app.settle();
        assertFalse(page.loading);
        assertEquals(View.GONE, page.loadingView.getVisibility());
        assertEquals("Sesi tidak berlaku", page.emptyText.getText().toString());
    }

    @Test
    public void shareSendsALinkThatOpensTheBook() throws Exception {
        app.login();
        DetailBook detail = open("101");
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        // nextStarted returns the ACTION_SEND intent without starting it, so its text extra can be
        // read.
        Intent share = app.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Judul : Laskar Pagi"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://library.example/konten?id=101"));
    }

    @Test
    public void thePublisherOpensPublisherContent() throws Exception {
        app.login();
        open("103").publisherView.performClick();
        Intent publisher = app.nextStarted();
        assertEquals(PublisherContent.class.getName(), publisher.getComponent().getClassName());
        assertEquals("Pustaka Ilmu", publisher.getStringExtra("nama_penerbit"));
    }

    @Test
    public void severalSponsorsAreListedThenTheReaderOpens() throws Exception {
        app.login();
        // With the profile marked complete, the read tap goes straight to the sponsor picker and
        // not to the region check.
        DatabaseHelper.instance.setProfileComplete(true); // as the splash sets it for budi, whose profile is complete
        DetailBook detail = open("103");
        detail.readButton.performClick();
        // A second tap, after the picker was closed, offers the same sponsors.
        ShadowDialog.getLatestDialog().dismiss();
        // The picker from this second tap is the latest dialog, so the lookups below act on it.
        detail.readButton.performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        List<?> sponsors = ((ContentListAdapter) list.getAdapter()).items;
        assertEquals("Toko Buku Cerdas", ((java.util.Map<?, ?>) sponsors.get(0)).get("nama"));
        assertEquals(2, sponsors.size());
        // The positive button confirms the first sponsor, and settle then follows into
        // ContentReader showing book 103's title.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("Bintang dan Galaksi", ((ContentReader) app.settle()).titleView.getText().toString());
    }

    @Test
    public void readingAsksForEachMissingRegionLevelThenOpensTheReader() throws Exception {
        app.login();
        DetailBook detail = open("101");
        String[] keys = {"id_provinsi", "id_kota", "id_kecamatan", "id_kelurahan"};
        for (int level = 0; level < 4; level++) {
            // About half the taps with an unconfirmed profile open the reader without the check.
            detail.readButton.performClick();
            // Each check of the loop condition pops one started intent; tapping continues while a
            // tap opened the reader, up to 50 more times, and stops at the first tap that starts
            // nothing, which is the tap that showed the region form.
            for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null; i++) {
                detail.readButton.performClick();
            }
            app.settle();
            RegionFormFragment form = (RegionFormFragment) detail.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof RegionFormFragment).findFirst().get();
            // The form asks for the first region level still missing, so the keys follow province,
            // city, district and subdistrict as each save fills one.
            assertEquals(keys[level], form.fieldName);
            new View[] {form.provinsiBtn, form.kotaBtn, form.kecamatanBtn, form.kelurahanBtn}[level].performClick();
            // Picking item 0 in each level's picker dialog fills that level, then saving must open
            // the reader.
            form.pickerDialog.getListView().performItemClick(null, 0, 0);
            form.saveBtn.performClick();
            // nextStarted consumes the reader's intent here, so the next round's loop does not see
            // a stale one.
            assertEquals(ContentReader.class.getName(), app.nextStarted().getComponent().getClassName());
        }
        assertEquals("3171011", app.server.find("username", "budi").getString("id_kelurahan"));
        detail.readButton.performClick();
        assertEquals("Laskar Pagi", new JSONObject(app.nextStarted().getStringExtra("data")).getString("judul"));
    }

    @Test
    public void theRegionSheetComesBackAfterARotationAndStillSaves() throws Exception {
        app.login();
        DetailBook detail = open("101");
        // About half the taps with an unconfirmed profile open the reader without the check.
        detail.readButton.performClick();
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null; i++) {
            detail.readButton.performClick();
        }
        app.settle();
        // recreate rebuilds the activity as a rotation does; AppRunner.current is set by hand
        // because the runner only tracks activities it starts itself.
        detail = (DetailBook) app.controller.recreate().get();
        app.current = detail;
        app.settle();
        // The form is looked up in the new activity's fragment manager, so finding it shows the
        // sheet was restored.
        RegionFormFragment form = (RegionFormFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegionFormFragment).findFirst().get();
        form.provinsiBtn.performClick();
        form.pickerDialog.getListView().performItemClick(null, 0, 0);
        form.saveBtn.performClick();
        app.settle();
        assertEquals("31", app.server.find("username", "budi").getString("id_provinsi"));
    }

    @Test
    public void aBorrowedBookIsFetchedListedOnTheShelfAndLeavesItWhenReturned() throws Exception {
        Main main = app.login();
        DetailBook detail = open("101");
        detail.borrowButton.performClick();
        app.settle();
        assertEquals(detail.getString(R.string.borrow_success), detail.emptyText.getText().toString());
        // runServices runs the IntentServices that borrowing queued, which write the cover and the
        // book file checked below.
        app.runServices();
        assertTrue(new File(detail.getFilesDir(), "101.jpg").length() > 0 && new File(detail.getFilesDir(), "buku-101.kba").length() > 0);
        // The book is kept encrypted: it reads back, and stored again it gives other bytes, so nothing of it shows through.
        File kba = new File(detail.getFilesDir(), "buku-101.kba"), again = new File(detail.getFilesDir(), "again.kba");
        byte[] pdf = FileUtils.decryptFile(kba.getPath());
        assertEquals("%PDF", new String(pdf, 0, 4));
        DatabaseHelper.encryptToFile(pdf, again);
        assertFalse(java.util.Arrays.equals(FileUtils.readBytes(kba.getPath()), FileUtils.readBytes(again.getPath())));
        // Borrowing took one copy, so stok goes from 3 to 2, and returning brings it back to 3 at
        // the end.
        assertEquals(2, book("101").getInt("stok"));
        detail.finish();
        // finish does not change AppRunner.current, so it is pointed back at Main before settling
        // on the bookshelf tab.
        app.current = main;
        main.bottomNav.setSelectedItemId(R.id.bookshelf);
        app.settle();
        assertEquals("Laskar Pagi", main.bookshelfFragment.items.get(0).get("judul_buku"));
        RecyclerView shelf = main.findViewById(R.id.shelf_list);
        shelf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shelf_return).performClick();
        app.settle();
        assertTrue(main.bookshelfFragment.items.isEmpty());
        assertEquals(3, book("101").getInt("stok"));
    }

    @Test
    public void aRatingIsOfferedAfterBorrowingAndTakenOnce() throws Exception {
        app.login();
        open("101").borrowButton.performClick();
        app.settle();
        // The detail is opened again after borrowing, because the rating container is checked on
        // that newly opened screen.
        DetailBook detail = open("101");
        assertEquals(View.VISIBLE, detail.ratingContainer.getVisibility());
        detail.ratingBar.setRating(4);
        detail.rateButton.performClick();
        app.settle();
        assertEquals("4", detail.ratingView.getText().toString());
        assertEquals(View.GONE, detail.ratingContainer.getVisibility());
        // A second rating is sent to the server, and its refusal text must appear in errorText.
        detail.rateButton.performClick();
        app.settle();
        assertEquals("Anda sudah memberi penilaian", detail.errorText.getText().toString());
    }

    @Test
    public void borrowingIsRefusedWithoutStockOrForABookAlreadyOnLoan() throws Exception {
        app.login();
        // Book 104 has no stock, so the server refuses the loan.
        DetailBook detail = open("104");
        detail.borrowButton.performClick();
        app.settle();
        assertEquals("Stok buku habis", detail.errorText.getText().toString());
        open("101").borrowButton.performClick();
        app.settle();
        detail = open("101");
        detail.borrowButton.performClick();
        app.settle();
        assertEquals("Buku ini sedang Anda pinjam", detail.errorText.getText().toString());
        // The second loan of 101 was refused, so stok stays at 2, one below its starting 3.
        assertEquals(2, book("101").getInt("stok"));
    }

    @Test
    public void aReviewUnderTwentyCharactersIsRefusedBeforeAnyRequest() throws Exception {
        app.login();
        DetailBook detail = open("101");
        detail.writeReviewButton.performClick();
        EditText input = detail.reviewSheet.findViewById(R.id.review_input);
        input.setText("Bagus sekali.");
        detail.reviewSheet.findViewById(R.id.review_button_submit).performClick();
        app.settle();
        assertTrue(input.getError() != null && detail.reviewSheet.isShowing());
        // The count stays at 11, so the 13-character review never reached the server.
        assertEquals(11, server.BookRoutes.rows(app.server, "reviews", "id_konten", "101").size());
    }

    @Test
    public void anUnknownBookShowsTheServersMessageAndAnExpiredSessionLogsOut() throws Exception {
        app.login();
        assertEquals("Buku tidak ditemukan", open("999").errorText.getText().toString());
        app.server.tokens.clear();
        // app.start is used and not open, since settling ends on Login and the DetailBook cast in
        // open would fail.
        app.start(new Intent(RuntimeEnvironment.getApplication(), DetailBook.class).putExtra("id_konten", "101"));
        assertTrue(app.current instanceof Login);
    }
}
