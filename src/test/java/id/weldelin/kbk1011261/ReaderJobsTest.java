/*
 * Robolectric tests that drive the reading screens through an in-process app and fake server held
 * by AppRunner. Each test logs in or follows a link, opens a book, acts on the reader's views,
 * then checks the page counter, dialogs, clipboard or the reads the server recorded. Private
 * helpers do the repeated work: opening a book from its detail screen, pumping the looper until
 * background work lands, walking a dialog's views for text, and borrowing a copy onto the device.
 * A fresh AppRunner is built before each test and stopped after it, so server data changed by one
 * test does not carry into the next.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.DetailBook;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.OfflineReader;
import id.weldelin.kbk1011261.main.OfflineShelf;
import id.weldelin.kbk1011261.main.WebActivity;

/** Reading a book: the reader, its tools and leaving it; the link and borrowed-copy paths; offline and local reading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    /**
     * Harness shared by helpers and tests; app.current tracks the activity in front and app.server
     * holds the fake server's rows, tokens and routes.
     */
    private AppRunner app;

    /**
     * A new runner per test keeps edits such as the one-page book or a registered token confined
     * to that test.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    /**
     * Stopping the runner ends its activities and server, so it must run even when a test fails.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /** Logs in and opens the book from its detail screen's read button. */
    private ContentReader read(String id) throws Exception {
        // Logging in first matters because the read button needs a signed-in user.
        app.login();
        return open(id);
    }

    private ContentReader open(String id) throws Exception {
        // The profile is marked complete before the detail screen starts; otherwise the read
        // button may not lead to the reader.
        DatabaseHelper.instance.setProfileComplete(true);
        DetailBook detail = (DetailBook) app.start(new Intent(RuntimeEnvironment.getApplication(), DetailBook.class).putExtra("id_konten", id));
        // The click starts the reader, and settle() runs the looper and returns the activity now
        // in front, which callers cast to ContentReader.
        detail.readButton.performClick();
        return (ContentReader) app.settle();
    }

    /** Runs the looper until the reader's background work (search, annotations) shows its result. */
    private void until(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of a 50 ms sleep plus settle(), so about five seconds of real time,
        // since search and annotations finish off the main thread and post back to it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            app.settle();
        }
        // Re-checking after the loop turns a timeout into a plain assertion failure instead of
        // carrying on with stale state.
        assertTrue(done.getAsBoolean());
    }

    private static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // Breadth-first walk from the decor view, so nested layouts of any depth are reached.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(dialog.getWindow().getDecorView()));
        for (View view; (view = views.poll()) != null; ) {
            // Any TextView counts, including buttons and edit fields, so a message can be matched
            // whatever widget shows it.
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    private java.util.Map<String, JSONObject> reads() {
        // The reads the reader route stored, keyed by read id; the first read in these tests is
        // "1", and it holds the page reached and whether the read is still open.
        return ((server.ReaderRoutes) app.server.routes[2]).reads;
    }

    private String clipboard() {
        // The first item of the primary clip is what the copy actions put there.
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void readingABookShowsItsPagesWithIndicatorSliderNextAndPrevious() throws Exception {
        ContentReader reader = read("101");
        app.screenshot("target/reader-101.png");
        assertEquals("Laskar Pagi", reader.titleView.getText().toString());
        // The counter is 1-based, so a three-page book opens at "1 / 3".
        assertEquals("1 / 3", reader.pageCountView.getText().toString());
        reader.actionButtonTwo.performClick();
        assertEquals("2 / 3", reader.pageCountView.getText().toString());
        // A tap at the slider's end, as a finger drags it there.
        float x = reader.pageSlider.getWidth() - reader.pageSlider.getTrackSidePadding(), y = reader.pageSlider.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        reader.pageSlider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.pageSlider.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moving the slider turns the page; the counter reads "3 / 3" while the view's 0-based
        // index is 2.
        assertEquals("3 / 3", reader.pageCountView.getText().toString());
        assertEquals(2, reader.readerView.getDisplayedViewIndex());
        reader.actionButtonOne.performClick();
        assertEquals("2 / 3", reader.pageCountView.getText().toString());
    }

    @Test
    public void aOnePageBookOpensWithItsSliderOff() throws Exception {
        // The book's page array is replaced by a single page before reading, so the server hands
        // out a one-page book.
        server.BookRoutes.rows(app.server, "books", "id_konten", "101").get(0).put("halaman", new org.json.JSONArray().put("Satu halaman saja."));
        ContentReader reader = read("101");
        app.screenshot("target/reader-one-page.png");
        assertEquals("1 / 1", reader.pageCountView.getText().toString());
        // With one page the slider has no range, so the reader turns it off.
        assertFalse(reader.pageSlider.isEnabled());
    }

    @Test
    public void leavingReturnsTheReadWithThePageReached() throws Exception {
        ContentReader reader = read("101");
        reader.actionButtonTwo.performClick();
        // Back goes through the dispatcher so the reader's own back callback runs.
        reader.getOnBackPressedDispatcher().onBackPressed();
        // runServices() lets the background return reach the server before the read is checked.
        app.runServices();
        assertTrue(reader.isFinishing());
        // The server keeps the 1-based page: after one step forward it is 2.
        assertEquals(2, reads().get("1").getInt("page"));
        assertFalse(reads().get("1").getBoolean("open"));
        // Reading again opens at the page reached.
        assertEquals(1, open("101").readerView.getDisplayedViewIndex());
    }

    @Test
    public void theInactivityDialogAndTheThirtyMinuteTimerReturnTheRead() throws Exception {
        ContentReader reader = read("101");
        // Advancing the main looper's clock by thirty minutes fires the reader's timer without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(reader.isFinishing());
        app.runServices();
        assertFalse(reads().get("1").getBoolean("open"));
    }

    @Test
    public void aBookWhoseCopiesAreAllInUseIsRefusedWithTheServersMessage() throws Exception {
        ContentReader reader = read("104");
        // Book 104 is set up on the server with every copy in use, so the refusal text comes from
        // the server's reply.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Semua salinan buku ini sedang dibaca, coba lagi nanti"));
        // No reader view is built when the read is refused.
        assertEquals(null, reader.readerView);
    }

    @Test
    public void bookmarksAndTheOutlineAreListedInTheContentsSheet() throws Exception {
        ContentReader reader = read("101");
        reader.actionButtonTwo.performClick();
        // Bookmarks the second page before the contents sheet is opened.
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);
        reader.actionButtonThree.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.listContent);
        // The same adapter instance is kept when tabs change, so the reference taken here reflects
        // each tab's items.
        ContentReader.OutlineAdapter adapter = (ContentReader.OutlineAdapter) list.getAdapter();
        assertEquals("Bab 1 Laskar Pagi", adapter.items.get(0).title);
        TabLayout tabs = sheet.findViewById(R.id.tabPanel);
        // Tab 3 lists bookmarks; tab 0, shown first, lists the outline.
        tabs.getTabAt(3).select();
        // A bookmark's title is the bookmark label plus the 1-based page number.
        assertEquals(reader.getString(R.string.bookmark_page) + " 2", adapter.items.get(0).title);
        // Moving away first shows that the click below is what brings the reader back to index 1.
        reader.readerView.setDisplayedViewIndex(0);
        adapter.listener.onItemClick(adapter.items.get(0));
        assertEquals(1, reader.readerView.getDisplayedViewIndex());
    }

    /** Opens the contents sheet's "Aksi" tab and taps its row at this position. */
    private void tapActionRow(ContentReader reader, int position) throws Exception {
        reader.actionButtonThree.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TabLayout) sheet.findViewById(R.id.tabPanel)).getTabAt(1).select();
        RecyclerView list = sheet.findViewById(R.id.listContent);
        // The list has no size inside an unattached sheet, so it is measured and laid out by hand;
        // without it no view holders exist and the lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.outlineRowLayout).performClick();
        app.settle();
        // Choosing an action closes the sheet before its dialog opens.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theContentsSheetsActionsOpenTheTextSizeAndCitationDialogs() throws Exception {
        ContentReader reader = read("101");
        // Row 1 of the actions tab opens the text-size dialog and row 2 the citation dialog, found
        // by their button ids.
        tapActionRow(reader, 1);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_font_ok));
        tapActionRow(reader, 2);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_harvard));
    }

    @Test
    public void searchingTheBookListsEachHitAndJumpsToIt() throws Exception {
        ContentReader reader = read("101");
        shadowOf(reader).clickMenuItem(R.id.action_search);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText input = sheet.findViewById(R.id.searchInput);
        input.setText("pagi");
        // Sending the search action from the keyboard starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "pagi" is expected to match twice in this book.
        until(() -> reader.searchResults.size() == 2);
        RecyclerView list = sheet.findViewById(R.id.searchResultList);
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // Clicking the second hit jumps to index 1 and sets the counter to "2 dari 2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, reader.readerView.getDisplayedViewIndex());
        assertEquals("2 dari 2", ((TextView) sheet.findViewById(R.id.searchCounter)).getText().toString());
    }

    @Test
    public void highlightUnderlineStrikeAndANoteOnASelectionAreKeptAndListed() throws Exception {
        ContentReader reader = read("101");
        reader.actionButtonTwo.performClick();
        // Each call to select() makes a fresh text selection on the current page and returns its
        // action bar, so four actions are applied.
        app.select(reader).findViewById(R.id.action_note).performClick();
        app.select(reader).findViewById(R.id.action_speak).performClick();
        app.select(reader).findViewById(R.id.action_search).performClick();
        app.select(reader).findViewById(R.id.action_copy).performClick();
        // The note action leaves a dialog for the note text.
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.bc_text)).setText("Catatan penting");
        note.findViewById(R.id.btn_font_ok).performClick();
        // Saving is asynchronous, so the wait stops once all four entries are stored.
        until(() -> reader.highlights.length() == 4);
        app.screenshot("target/reader-annotations.png");
        reader.actionButtonThree.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TabLayout) sheet.findViewById(R.id.tabPanel)).getTabAt(2).select();
        ContentReader.OutlineAdapter adapter = (ContentReader.OutlineAdapter) ((RecyclerView) sheet.findViewById(R.id.listContent)).getAdapter();
        assertEquals(4, adapter.items.size());
        // The note is listed under its own text at position 3; the entry at position 0 is titled
        // with the selected text.
        assertEquals("Catatan penting", adapter.items.get(3).title);
        assertTrue(adapter.items.get(0).title.startsWith("Pagi itu"));
    }

    @Test
    public void aQuoteIsCopiedWithItsCitationWithinTheQuotaAndRefusedOnceItIsSpent() throws Exception {
        ContentReader reader = read("101");
        reader.actionButtonTwo.performClick();
        app.select(reader).findViewById(R.id.action_highlight).performClick();
        app.settle();
        // Confirming the dialog copies the quote.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        app.settle();
        assertTrue(clipboard().startsWith("Pagi itu"));
        // The citation appended to the quote ends with the book's title and the 1-based page.
        assertTrue(clipboard().endsWith("JUDUL : Laskar Pagi\nHALAMAN : 2"));
        app.select(reader).findViewById(R.id.action_highlight).performClick();
        app.settle();
        // A second copy is refused once the quota is spent, shown with the reader's no-loan
        // message.
        assertEquals(reader.getString(R.string.reader_message_no_loan),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aQuoteIsSharedWithItsSource() throws Exception {
        ContentReader reader = read("101");
        app.select(reader).findViewById(R.id.action_underline).performClick();
        // Sharing goes through a chooser, so the text sits in the intent wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Bab 1") && text.contains("JUDUL : Laskar Pagi"));
    }

    @Test
    public void readingAloudSpeaksThePageWhereTheServerAllowsIt() throws Exception {
        ContentReader reader = read("101");
        reader.fabMenuButton3.performClick();
        // The spoken text starts with the page's first line.
        assertTrue(shadowOf(reader.tts).getLastSpokenText().startsWith("Bab 1 Laskar Pagi"));
        reader.getOnBackPressedDispatcher().onBackPressed();
        // Book 102 is set up on the server without reading aloud, so the same button only shows a
        // toast and speaks nothing.
        ContentReader other = open("102");
        other.fabMenuButton3.performClick();
        assertEquals(other.getString(R.string.tts_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(other.tts).getLastSpokenText());
    }

    @Test
    public void theCitationDialogCopiesAStyleAndTheThemesChange() throws Exception {
        ContentReader reader = read("101");
        reader.fabMenuButton4.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_harvard).performClick();
        // The Harvard style puts author, title and publisher in that order.
        assertEquals("Ani Wijaya. Laskar Pagi. Penerbit Nusantara.", clipboard());
        reader.fabThemeToggle.performClick();
        // The toggle switches the reader to dark mode.
        assertTrue(reader.isDarkMode);
        reader.setReadingTheme(1);
        // Theme 1 sets this background colour on the reader's root view.
        assertEquals(0xFFF4ECD8, ((android.graphics.drawable.ColorDrawable) reader.findViewById(R.id.reader_root).getBackground()).getColor());
    }

    /** A read link's token as the web gives it: header, payload with the book, signature; the server knows it. */
    private String token(String id, boolean known) {
        // The middle part carries the book id as URL-safe base64 without padding, so a parser sees
        // a three-part token with the book in its payload.
        String t = "eyJhbGciOiJIUzI1NiJ9." + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"id_konten\":\"" + id + "\"}").getBytes()) + ".c2lnbmF0dXJl";
        if (known) {
            // Registering the token maps it to user "1"; an unregistered token makes the server
            // treat the link as unknown.
            app.server.tokens.put(t, "1");
        }
        return t;
    }

    @Test
    public void aReadLinkWithATokenLogsInAndOpensTheBook() throws Exception {
        ContentReader reader = (ContentReader) app.start(AppRunner.launch("weldelin://read?t=" + token("103", true)));
        // The known token signs the app in as the book's reader without the login screen.
        assertEquals("Budi Santoso", DatabaseHelper.instance.getName());
        assertEquals("Bintang dan Galaksi", reader.titleView.getText().toString());
        assertEquals("1 / 3", reader.pageCountView.getText().toString());
    }

    @Test
    public void aLinkWithAnUnknownTokenAsksForALoginThenOpensTheBook() throws Exception {
        // An unknown token sends the link to the login screen first, and the book opens after a
        // successful login.
        Login login = (Login) app.start(AppRunner.launch("weldelin://read?t=" + token("103", false)));
        login.usernameField.setText("budi");
        login.passwordField.setText("rahasia123");
        login.loginButton.performClick();
        ContentReader reader = (ContentReader) app.settle();
        assertEquals("Bintang dan Galaksi", reader.titleView.getText().toString());
    }

    /** Borrows the book from its detail screen and lets the app fetch its file and list it on the device. */
    private Main borrow(String id) throws Exception {
        Main main = app.login();
        DetailBook detail = (DetailBook) app.start(new Intent(RuntimeEnvironment.getApplication(), DetailBook.class).putExtra("id_konten", id));
        // Borrowing starts a download, and runServices() lets it finish so the file is listed on
        // the device.
        detail.borrowButton.performClick();
        app.settle();
        app.runServices();
        // The detail screen is closed and app.current reset so later helpers work on the main
        // screen.
        detail.finish();
        app.current = main;
        return main;
    }

    @Test
    public void aBorrowedCopyOpensFromTheDeviceWithoutAReadToReturn() throws Exception {
        Main main = borrow("101");
        main.bottomNav.setSelectedItemId(R.id.bookshelf);
        app.settle();
        RecyclerView shelf = main.findViewById(R.id.shelf_list);
        // Position 0 is the only borrowed copy on the shelf.
        shelf.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shelf_read).performClick();
        ContentReader reader = (ContentReader) app.settle();
        // The reader opens the device file named after the book id.
        assertEquals("buku-101.kba", reader.fileName);
        assertEquals("1 / 3", reader.pageCountView.getText().toString());
        reader.getOnBackPressedDispatcher().onBackPressed();
        app.runServices();
        // A borrowed copy starts no read on the server, so leaving it returns none.
        assertTrue(reads().isEmpty());
    }

    @Test
    public void aBookNotOnLoanIsNotOpenedAsABorrowedCopy() throws Exception {
        app.login();
        // The book's details as the shelf hands them over, with a loan the server doesn't know.
        JSONObject data = app.server.routes[1].route(app.server, "detailKonten", "", java.util.Map.of("id_konten", "102"),
                app.server.find("username", "budi")).getJSONObject("data").put("id_pinjam", "7");
        ContentReader reader = (ContentReader) app.start(new Intent(RuntimeEnvironment.getApplication(), ContentReader.class)
                .putExtra("read_mode", true).putExtra("data", data.toString()));
        // The reader asks the server about the loan and shows its refusal instead of the book.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Buku ini tidak sedang Anda pinjam"));
        assertEquals(null, reader.readerView);
    }

    @Test
    public void theOfflineShelfListsDownloadedLoansAndOpensThemWithoutANetwork() throws Exception {
        borrow("101");
        // The runner is stopped before the offline shelf starts, so only what the borrow left on
        // the device is available.
        app.stop();
        app.start(new Intent(RuntimeEnvironment.getApplication(), OfflineShelf.class));
        assertTrue(app.texts().contains("Laskar Pagi"));
        RecyclerView list = app.current.findViewById(R.id.offline_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OfflineReader reader = (OfflineReader) app.settle();
        app.screenshot("target/offline-reader.png");
        assertEquals("Laskar Pagi", reader.titleView.getText().toString());
        // The offline reader's core counts the downloaded file's three pages.
        assertEquals(3, reader.core.countPages());
    }

    @Test
    public void aLocalReadLinkOpensTheLocalBookWithBookmarksAndItsLastPage() throws Exception {
        app.login();
        WebActivity web = (WebActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "about:blank"));
        // Calling the web client's page-finished callback with a local read URL is how the web
        // view hands book 201 to the local reader.
        new app.listeners.WebActivityClient(web).onPageFinished(web.findViewById(R.id.web_view), "https://library.example/lokal/read/201");
        LocalReader reader = (LocalReader) app.settle();
        assertEquals("Cerita Rakyat Kampung", reader.activity_book_reader_mupdf_tab_title.getText().toString());
        assertEquals(3, reader.core.countPages());
        assertTrue(reader.ttsAllowed);
        // Moves to index 1 and bookmarks it before leaving, so both can be checked on reopening.
        reader.readerView.moveToNext();
        shadowOf(reader).clickMenuItem(R.id.activity_book_reader_menu_bookmark);
        reader.getOnBackPressedDispatcher().onBackPressed();
        new app.listeners.WebActivityClient(web).onPageFinished(web.findViewById(R.id.web_view), "https://library.example/lokal/read/201");
        reader = (LocalReader) app.settle();
        app.screenshot("target/local-reader.png");
        // The local reader reopens at the last page shown and keeps the bookmark.
        assertEquals(1, reader.readerView.getDisplayedViewIndex());
        assertTrue(reader.bookmarkedPages.contains(1));
        // Id 299 has no local book, so a not-found dialog is shown.
        new app.listeners.WebActivityClient(web).onPageFinished(web.findViewById(R.id.web_view), "https://library.example/lokal/read/299");
        app.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Konten lokal tidak ditemukan"));
    }
}
