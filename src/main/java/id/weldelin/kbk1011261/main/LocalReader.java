/*
 * Displays a locally stored book whose id comes from the launching intent. onCreate binds the
 * views and shows a progress dialog, then posts a request whose response is handled by
 * LocalReaderCallback; toolbar, FAB, bottom-bar and back handling are delegated to listener
 * objects that receive this activity. Bookmarks and highlights are kept as JSONArrays of objects
 * with an int "page" key, and each has a derived per-page index: bookmarkedPages and highlightMap.
 * Both indexes must be rebuilt after their array changes. Search and quad requests run on
 * throwaway single-thread executors with a main-looper Handler. The home button saves bookmarks,
 * last page and highlights under the "LOC-" key before finishing.
 */
package id.weldelin.kbk1011261.main;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.util.AppUtils;

import app.dialog.MessageDialogBuilder;
import app.dialog.ProgressDialog;

import com.artifex.mupdf.fitz.Quad;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;

import app.listeners.EditorActionRouter;
import app.listeners.LocalReaderBackCallback;
import app.listeners.LocalReaderCallback;
import app.listeners.ReaderClickListener;
import app.listeners.ReaderFinisher;
import app.listeners.ReaderMenuListener;
import app.listeners.SearchClickListener;
import app.listeners.SearchPagesRunnable;

import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.viewer.MuPDFCore;
import id.weldelin.kbk1011261.viewer.PageView;
import id.weldelin.kbk1011261.viewer.ReaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.SaveDrawingTask;

import app.cursor.InsetsPaddingListener;

/**
 * Fields are public, and the listener, callback and task objects are all constructed with this
 * instance.
 */
public class LocalReader extends AppCompatActivity {
    /**
     * Self-reference passed wherever a Context or the reader itself is needed, e.g. dialog
     * builders and getString.
     */
    public final LocalReader activity = this;

    public TextView activity_book_reader_mupdf_tab_title;
    public LinearLayout activity_book_reader_mupdf_fab_layout, activity_book_reader_mupdf_indicator;
    public TextToSpeech tts;
    public MuPDFCore core;
    public FloatingActionButton activity_book_reader_mupdf_fab_fab, activity_book_reader_mupdf_fab_addbookmark,
            activity_book_reader_mupdf_fab_addnote, activity_book_reader_mupdf_fab_comment, activity_book_reader_mupdf_fab_read_url,
            activity_book_reader_mupdf_fab_autoread;
    public ReaderView readerView;
    /**
     * ttsAllowed starts false. nightMode picks the bookmark icon tint and the note dialog colors.
     */
    public boolean
            ttsAllowed,
            nightMode = false,
            barsShown = true
    ;
    /**
     * True after toggleFabMenu has opened the secondary buttons. It flips as soon as the
     * animations start, not when they finish.
     */
    public boolean fab_open = false;
    /**
     * -1 means no page selection, and requestPageQuads does nothing while it stays -1.
     */
    public int selectedPageIndex = -1;
    public String selectedText = "";
    public MenuItem bookmarkItem;
    public ProgressBar progressbar;
    public DatabaseHelper apiService;
    public Quad[] highlightQuads;
    public PointF lastMotionEventPoint;
    public Toolbar toolbar;
    /**
     * saveProgressAndFinish reads highlightList.length(), and the bookmark menu item reads
     * bookmarks, both without null checks, so both arrays must be assigned before those paths run.
     */
    public JSONArray highlightList, bookmarks;
    public androidx.appcompat.app.AlertDialog dialogProgressbar, dialog;
    public PopupWindow popupText;
    public Slider sliderPageIndex;
    /**
     * pageCount stays -1 until set; updatePageIndicator treats any value below 1 as 1. currentPage
     * is what gets stored as the last-read page and toggled as a bookmark.
     */
    public int pageCount = -1, currentPage = 1;
    public TextView centerPageCard;
    /**
     * storageKey is "LOC-" plus bookId and is the key in both preference files and for saved
     * highlights.
     */
    public String bookId, storageKey;
    public boolean isSliderInProgress = false;
    public String searchQuery = "";
    public String language;
    public String documentPath;
    /**
     * Page numbers taken from bookmarks; call buildBookmarksSet after any change to that array.
     */
    public final HashSet<Integer> bookmarkedPages = new HashSet<>();
    public boolean currentPageBookmarked = false;
    public boolean dragging;
    /**
     * highlightList grouped by its "page" value; rebuilt from scratch by buildHighlightMap.
     */
    public final HashMap<Integer, List<JSONObject>> highlightMap = new HashMap<>();

    /**
     * Appends the parsed object, then rebuilds the whole map. Malformed JSON is only printed, and
     * the list stays unchanged. Adding {"page":3,...} puts it at the end of highlightMap.get(3).
     */
    public final void addHighlight(String json) {
        try {
            JSONObject highlight = new JSONObject(json);
            highlightList.put(highlight);
            buildHighlightMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null button is ignored.
     */
    public static void setFabColors(FloatingActionButton fab, int background, int icon) {
        if (fab !=null) {
            // ColorStateList.valueOf gives every state the same color, so pressed and disabled
            // states are not tinted differently.
            fab.setBackgroundTintList(ColorStateList.valueOf(background));
            fab.setImageTintList(ColorStateList.valueOf(icon));
        }
    }

    /**
     * Converts a touch point from ReaderView coordinates to the displayed page's own coordinates
     * by subtracting the page's offset and adding the scroll. For example, x 300, page left 100
     * and scrollX 50 give 250. Returns null when no page is displayed.
     */
    private PointF getChildCoords(MotionEvent event) {
        PageView pageView = (PageView) readerView.getDisplayedView();
        if (pageView == null) {
            return null;
        }

        float x = event.getX() - pageView.getLeft() + readerView.getScrollX();
        float y = event.getY() - pageView.getTop() + readerView.getScrollY();

        return new PointF(x, y);
    }

    /**
     * Order: bookmarks, then the last page into "reader_last_page", then highlights, then
     * finish(). The preference writes use apply() and complete asynchronously. An empty highlight
     * list skips the saveHighlights call entirely.
     */
    public final void saveProgressAndFinish() {
        saveBookmarks();
        SharedPreferences prefs = getSharedPreferences("reader_last_page", MODE_PRIVATE);
        prefs.edit().putInt(storageKey, currentPage).apply();

        if (highlightList.length() > 0) {
            apiService.saveHighlights(apiService.getUID(), storageKey, highlightList.toString());
        }

        finish();
    }

    /**
     * Writes the whole array as one JSON string under storageKey in "reader_bookmarks"; a null
     * array writes nothing.
     */
    public final void saveBookmarks() {
        if (bookmarks == null) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("reader_bookmarks", MODE_PRIVATE);
        prefs.edit().putString(storageKey, bookmarks.toString()).apply();
    }

    /**
     * Opening makes the five secondary buttons visible before animating them, since a GONE view
     * would not show its animation. The main button rotates 180 degrees on open and back to 0 on
     * close.
     */
    public final void toggleFabMenu() {
        if (!fab_open) {
            // Open the FAB menu and show additional FABs
            activity_book_reader_mupdf_fab_fab.animate().rotation(180f).setDuration(300).start();

            activity_book_reader_mupdf_fab_addbookmark.setVisibility(View.VISIBLE);
            activity_book_reader_mupdf_fab_addnote.setVisibility(View.VISIBLE);
            activity_book_reader_mupdf_fab_autoread.setVisibility(View.VISIBLE);
            activity_book_reader_mupdf_fab_read_url.setVisibility(View.VISIBLE);
            activity_book_reader_mupdf_fab_comment.setVisibility(View.VISIBLE);

            AppUtils.animateView(activity_book_reader_mupdf_fab_addbookmark, -10f, 1f, 1f, 1f).setDuration(300).start();
            AppUtils.animateView(activity_book_reader_mupdf_fab_addnote, -10f, 1f, 1f, 1f).setDuration(300).start();
            AppUtils.animateView(activity_book_reader_mupdf_fab_autoread, -10f, 1f, 1f, 1f).setDuration(300).start();
            AppUtils.animateView(activity_book_reader_mupdf_fab_read_url, -10f, 1f, 1f, 1f).setDuration(300).start();
            AppUtils.animateView(activity_book_reader_mupdf_fab_comment, -10f, 1f, 1f, 1f).setDuration(300).start();

        } else {
            // Close the FAB menu and hide additional FABs
            activity_book_reader_mupdf_fab_fab.animate().rotation(0f).setDuration(300).start();

            // Closing sets each button to GONE only in the end action, so it stays visible for the
            // full 300 ms animation.
            AppUtils.animateView(activity_book_reader_mupdf_fab_addbookmark, 0f, 0f, 0f, 0f).setDuration(300).withEndAction(() -> {
                activity_book_reader_mupdf_fab_addbookmark.setVisibility(View.GONE);
            }).start();

            AppUtils.animateView(activity_book_reader_mupdf_fab_comment, 0f, 0f, 0f, 0f).setDuration(300).withEndAction(() -> {
                activity_book_reader_mupdf_fab_comment.setVisibility(View.GONE);
            }).start();

            AppUtils.animateView(activity_book_reader_mupdf_fab_addnote, 0f, 0f, 0f, 0f).setDuration(300).withEndAction(() -> {
                activity_book_reader_mupdf_fab_addnote.setVisibility(View.GONE);
            }).start();

            AppUtils.animateView(activity_book_reader_mupdf_fab_read_url, 0f, 0f, 0f, 0f).setDuration(300).withEndAction(() -> {
                activity_book_reader_mupdf_fab_read_url.setVisibility(View.GONE);
            }).start();

            AppUtils.animateView(activity_book_reader_mupdf_fab_autoread, 0f, 0f, 0f, 0f).setDuration(300).withEndAction(() -> {
                activity_book_reader_mupdf_fab_autoread.setVisibility(View.GONE);
            }).start();
        }

        // Flipped right after the animations are started, so a second tap during an animation
        // reverses the menu immediately.
        fab_open = !fab_open;
    }

    /**
     * Static entry point to the private getChildCoords for code outside this class.
     */
    public static PointF getChildCoordsOf(LocalReader reader, MotionEvent event) {
        return reader.getChildCoords(event);
    }

    /**
     * Does nothing without a loaded core or with an empty query. The search starts at the
     * currently displayed page index and receives the total page count along with the direction
     * flag.
     */
    public final void searchDocument(String query, boolean forward) {
        if (core == null || query.isEmpty()) {
            return;
        }

        final int startPage = readerView.getDisplayedViewIndex();
        final int totalPages = core.countPages();

        // A fresh executor per call, so consecutive searches are not queued behind one another.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(
                new SearchPagesRunnable(
                        LocalReader.this,
                        forward,
                        startPage,
                        totalPages,
                        query,
                        handler
                )
        );
        // shutdown() does not cancel the submitted task. It refuses new work and lets the thread
        // end once the search finishes.
        executor.shutdown();
    }

    /**
     * Requires highlightQuads, a selected page and a loaded core; otherwise it returns without
     * running anything. The page, quad array, main-looper Handler and the value 3 are handed to
     * SaveDrawingTask on a one-off executor.
     */
    public final void requestPageQuads(int page, float[] quadArray) {
        if (highlightQuads == null || selectedPageIndex == -1 || core == null) {
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(
                new SaveDrawingTask(
                        LocalReader.this,
                        page,
                        quadArray,
                        handler,
                        3
                )
        );
        executor.shutdown();
    }

    /**
     * pageIndex is zero-based and is shown one-based. The local currentPage shadows the field and
     * does not update it. Example: pageIndex 4 with pageCount 10 shows page 5 of 10 and 50%.
     */
    public final void updatePageIndicator(int pageIndex) {
        int currentPage = pageIndex + 1;
        int totalPages = Math.max(pageCount, 1);

        if (centerPageCard != null) {
            centerPageCard.setText(
                    activity.getString(
                            R.string.reader_page_indicator,
                            currentPage,
                            totalPages
                    )
            );
        }

        TextView bottomPercentage = findViewById(R.id.book_progress_percentage);
        if (bottomPercentage != null) {

            // Multiplying by 100f first keeps the division in floating point: 1 of 3 gives 33.33,
            // which rounds to 33.
            int progress = Math.round((currentPage * 100f) / totalPages);
            bottomPercentage.setText(progress + "%");
        }
    }

    /**
     * Clearing first keeps pages whose highlights were removed from lingering. Entries that are
     * not objects or lack an int "page" are printed and skipped. Entries keep their array order
     * within a page.
     */
    public final void buildHighlightMap() {
        highlightMap.clear();
        if (highlightList == null) {
            return;
        }

        for (int i = 0; i < highlightList.length(); i++) {
            try {
                JSONObject annotation = highlightList.getJSONObject(i);
                int page = annotation.getInt("page");
                List<JSONObject> list = highlightMap.get(page);

                if (list == null) {
                    list = new ArrayList<>();
                    highlightMap.put(page, list);
                }
                list.add(annotation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Duplicate page entries collapse into one set member, and entries without a readable "page"
     * are skipped.
     */
    public final void buildBookmarksSet() {
        bookmarkedPages.clear();

        if (bookmarks == null) {
            return;
        }

        for (int i = 0; i < bookmarks.length(); i++) {
            try {
                bookmarkedPages.add(
                        bookmarks.getJSONObject(i).getInt("page")
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog builder receives a ReaderFinisher for the reader.
     */
    public static void showMessageDialog(LocalReader reader, String message) {
        MessageDialogBuilder builder = new MessageDialogBuilder(
                reader.activity,
                new ReaderFinisher(reader)
        );

        builder.setMessage(message);
        builder.create().show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Edge-to-edge drawing is enabled before the content view is set; the root then gets its
        // padding from InsetsPaddingListener.
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_book_reader);

        // FLAG_SECURE blocks screenshots and display on non-secure screens for this window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        View root = findViewById(R.id.activity_book_reader_mupdf_linear);
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsPaddingListener(23));

        // If the intent has no "book_id", string concatenation yields the key "LOC-null".
        bookId = getIntent().getStringExtra("book_id");
        storageKey = "LOC-" + bookId;

        apiService = DatabaseHelper.getInstance(activity);

        toolbar = findViewById(R.id.activity_book_reader_mupdf_toolbar_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        activity_book_reader_mupdf_tab_title = toolbar.findViewById(R.id.activity_book_reader_mupdf_tab_title);
        progressbar = findViewById(R.id.activity_book_reader_mupdf_progressbar);

        activity_book_reader_mupdf_fab_layout = findViewById(R.id.activity_book_reader_mupdf_fab_layout);

        activity_book_reader_mupdf_fab_fab = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_fab);
        activity_book_reader_mupdf_fab_addbookmark = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_addbookmark);
        activity_book_reader_mupdf_fab_read_url = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_read_url);
        activity_book_reader_mupdf_fab_addnote = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_addnote);
        activity_book_reader_mupdf_fab_comment = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_comment);
        activity_book_reader_mupdf_fab_autoread = activity_book_reader_mupdf_fab_layout.findViewById(R.id.activity_book_reader_mupdf_fab_autoread);

        activity_book_reader_mupdf_indicator = findViewById(R.id.activity_book_reader_mupdf_indicator);
        // The page card and slider are looked up inside the indicator layout, which starts hidden.
        centerPageCard = activity_book_reader_mupdf_indicator.findViewById(R.id.center_page_card);
        sliderPageIndex = activity_book_reader_mupdf_indicator.findViewById(R.id.book_progress_slider);
        activity_book_reader_mupdf_indicator.setVisibility(View.GONE);

        View part1 = findViewById(R.id.reader_bottom_part_one);
        View part2 = findViewById(R.id.reader_bottom_part_two);
        View part3 = findViewById(R.id.reader_bottom_part_three);

        // The bottom bar parts are optional in the layout; each one present gets a
        // ReaderMenuListener with its own index: 0, 1 or 2.
        if (part1 != null) {
            part1.setOnClickListener(new ReaderMenuListener(this, 0));
        }

        if (part2 != null) {
            part2.setOnClickListener(new ReaderMenuListener(this, 1));
        }

        if (part3 != null) {
            part3.setOnClickListener(new ReaderMenuListener(this, 2));
        }

        // The secondary buttons start at scale 0 to match the closed state that fab_open = false
        // describes.
        activity_book_reader_mupdf_fab_addbookmark.setScaleX(0f);
        activity_book_reader_mupdf_fab_addbookmark.setScaleY(0f);
        activity_book_reader_mupdf_fab_addnote.setScaleX(0f);
        activity_book_reader_mupdf_fab_addnote.setScaleY(0f);
        activity_book_reader_mupdf_fab_autoread.setScaleX(0f);
        activity_book_reader_mupdf_fab_autoread.setScaleY(0f);
        activity_book_reader_mupdf_fab_comment.setScaleX(0f);
        activity_book_reader_mupdf_fab_comment.setScaleY(0f);
        activity_book_reader_mupdf_fab_read_url.setScaleX(0f);
        activity_book_reader_mupdf_fab_read_url.setScaleY(0f);

        // The whole FAB group starts hidden.
        activity_book_reader_mupdf_fab_layout.setVisibility(View.GONE);

        dialogProgressbar = new ProgressDialog(activity).create();

        activity_book_reader_mupdf_fab_fab.setOnClickListener( new ReaderClickListener(this) );

        // The progress dialog is shown before the request and passed to postRequest together with
        // the callback.
        dialogProgressbar.show();

        // The book id is sent both as the form field "id_konten" and as the last path segment.
        FormBody requestBody = new FormBody.Builder()
                .add("id_konten", bookId)
                .build();

        String endpoint = "https://books.example/api/wl/kontenLokal/read/request/" + bookId;

        apiService.postRequest(
                endpoint,
                requestBody,
                new LocalReaderCallback(this),
                dialogProgressbar
        );

        // The back callback is registered as enabled, so back presses go through
        // LocalReaderBackCallback.
        getOnBackPressedDispatcher().addCallback(new LocalReaderBackCallback(this, true));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The bookmark icon is chosen from currentPageBookmarked, then tinted white in night mode
        // and black otherwise. The tint is applied to the drawable that setIcon has just
        // installed.
        getMenuInflater().inflate(R.menu.activity_book_reader, menu);

        bookmarkItem = menu.findItem(R.id.activity_book_reader_menu_bookmark);

        if (bookmarkItem != null) {
            int iconColor = nightMode ? Color.WHITE : Color.BLACK;
            bookmarkItem.setIcon(
                    currentPageBookmarked ?
                            R.drawable.rounded_icon :
                            R.drawable.rounded_icon_outline
            );

            if (bookmarkItem.getIcon() != null) {
                bookmarkItem.getIcon().setTint(iconColor);
            }
        }

        return true;
    }

    @Override
    public final void onDestroy() {
        // Showing dialogs and the popup are dismissed before the window goes away.
        if (dialogProgressbar != null && dialogProgressbar.isShowing()) {
            dialogProgressbar.dismiss();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (popupText != null && popupText.isShowing()) {
            popupText.dismiss();
        }

        // Native document resources are released, and core is nulled so searchDocument and
        // requestPageQuads stop early afterwards.
        if (core != null) {
            core.onDestroy();
            core = null;
        }

        // evictAll closes the HTTP client's idle pooled connections; failures are only printed.
        if (apiService != null && apiService.getHttpClient() != null) {
            try {
                apiService.getHttpClient()
                        .connectionPool()
                        .evictAll();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // TTS is stopped before shutdown; super.onDestroy runs last.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar's up button saves progress and finishes, like a normal exit.
        if (itemId == android.R.id.home) {
            saveProgressAndFinish();
            return true;
        }
        else if (itemId == R.id.activity_book_reader_menu_bookmark) {
            // Toggles a bookmark for the field currentPage, saves it immediately, then rebuilds
            // bookmarkedPages. Any exception is printed, and the item is still reported as
            // handled.
            try {
                int page = currentPage;

                if (currentPageBookmarked) {
                    // Removal copies every entry whose page differs into a new array, so duplicate
                    // entries for the same page are all dropped.
                    JSONArray filtered = new JSONArray();

                    for (int i = 0; i < bookmarks.length(); i++) {
                        JSONObject object = bookmarks.getJSONObject(i);

                        if (object.getInt("page") != page) {
                            filtered.put(object);
                        }
                    }

                    bookmarks = filtered;
                    saveBookmarks();

                    currentPageBookmarked = false;

                    bookmarkItem.setIcon(R.drawable.rounded_icon_outline);

                    Toast.makeText(
                            activity,
                            getString(R.string.bookmark_removed),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                else {
                    // Adding appends {"page": currentPage} to the existing array without checking
                    // for an entry already present.
                    JSONObject object = new JSONObject();

                    object.put("page", page);

                    bookmarks.put(object);
                    saveBookmarks();

                    currentPageBookmarked = true;

                    bookmarkItem.setIcon(R.drawable.rounded_icon);

                    Toast.makeText(
                            activity,
                            getString(R.string.bookmark_added),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                buildBookmarksSet();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        else if (itemId == R.id.activity_book_reader_menu_notes) {
            // The notes menu item opens the note dialog.
            showNoteDialog();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a bottom sheet held only in a local variable, not in the dialog field that onDestroy
     * dismisses. OK and cancel both use SearchClickListener, with modes 0 and 1.
     */
    public final void showNoteDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = getLayoutInflater()
                .inflate(R.layout.dialog_note, null);

        dialog.setContentView(view);

        EditText editText = view.findViewById(R.id.dialog_note_edit_text);

        View cancelButton = view.findViewById(R.id.dialog_note_cancel);
        View okButton = view.findViewById(R.id.dialog_note_ok);
        View btnDelete = view.findViewById(R.id.dialog_note_delete);

        TextView title = view.findViewById(R.id.dialog_note_title);

        // The editor opens prefilled with the last search query.
        editText.setText(searchQuery);

        // Only the dark theme overrides the layout's colors
        if (nightMode) {
            // Dark background and a lighter hint color replace the layout's defaults only in night
            // mode.
            int bgColor = Color.parseColor("#1E1E1E");
            int hintColor = Color.parseColor("#AAAAAA");

            view.setBackgroundColor(bgColor);

            if (title != null) {
                title.setTextColor(Color.WHITE);
            }

            editText.setTextColor(Color.WHITE);
            editText.setHintTextColor(hintColor);

            if (editText.getBackground() != null) {
                editText.getBackground().setTint(Color.WHITE);
            }
        }

        okButton.setOnClickListener(new SearchClickListener(this, editText, 0));
        cancelButton.setOnClickListener(new SearchClickListener(this, editText, 1));

        if (btnDelete != null) {
            // The delete button only clears the text field.
            btnDelete.setOnClickListener(v -> editText.setText(""));
        }

        // Editor actions from the keyboard are routed through EditorActionRouter with the OK
        // button and mode 1.
        editText.setOnEditorActionListener(new EditorActionRouter(okButton, 1));

        dialog.show();
    }
}
