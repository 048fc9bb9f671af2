/*
 * Hosts the reading screen for one library book. It either auto-logs in from a deep-link token or
 * takes book JSON from the launching intent, asks the server about the loan, and then opens a
 * locally stored encrypted PDF, downloading it first if it is missing. The decrypted bytes feed a
 * MuPDFCore shown by a ReaderView. The JSON list of highlights is drawn onto the PDF pages as
 * annotations and kept grouped by page in annotationsByPage. Bookmarks persist per content id in
 * SharedPreferences, and search results live in a list shared with the search sheet. A main-thread
 * handler runs the inactivity runnables, and setReadingTheme recolours the pages and chrome for
 * sepia, dark or light mode. Leaving through returnBook reports the last page to the server before
 * the activity finishes.
 */
package id.weldelin.kbk1011261.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmBottomSheet;
import app.dialog.MessageDialogBuilder;
import app.dialog.ProgressDialog;

import com.artifex.mupdf.fitz.PDFAnnotation;
import com.artifex.mupdf.fitz.PDFPage;
import com.artifex.mupdf.fitz.Point;
import com.artifex.mupdf.fitz.Quad;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;

import app.listeners.ContentReaderTimer;
import app.listeners.BookReadResponseHandler;
import app.listeners.ContentDownloadCallback;
import app.listeners.ReaderPageChangeListener;
import app.listeners.SubmitNoteClickListener;
import app.listeners.EmptyReaderCallback;
import app.listeners.ReaderGestureListener;
import app.listeners.ReaderBackPressCallback;
import app.listeners.ReaderTouchListener;
import app.listeners.ContentReaderResponseHandler;
import app.listeners.ContentReaderBackCallback;
import app.listeners.AutoLoginCallback;
import app.listeners.DetailContentResponseHandler;
import app.listeners.ContentReaderMenuClickListener;
import app.listeners.ContentReaderSpeakClickListener;
import app.listeners.ContentReaderToggleClick;
import app.listeners.ContentReaderOptionsClick;
import app.listeners.SearchItemListener;
import app.listeners.ContentReaderClickListener;
import app.listeners.ContentReaderMenuListener;
import app.listeners.EditorActionRouter;
import app.listeners.ContentReaderTask;
import app.listeners.ReaderMenuClickListener;
import app.listeners.ReaderTouchConsumer;
import app.listeners.ReaderToolbarListener;
import app.listeners.SearchRunnable;
import app.listeners.SearchNavigationListener;
import app.listeners.DialogDismissListener;

import app.download.DatabaseHelper;
import app.download.JsonCallback;
import app.download.FileUtils;
import app.download.FileDownloadCallback;

import app.util.AppUtils;
import androidx.core.content.ContextCompat;
import app.cursor.InsetsPaddingListener;
import app.tasks.SaveDrawingTask;
import app.search.SearchResultClickListener;
import app.runnables.DelayedReaderTask;

import id.weldelin.kbk1011261.utilities.RequestUtils;
import id.weldelin.kbk1011261.viewer.MuPDFCore;
import id.weldelin.kbk1011261.viewer.PageAdapter;
import id.weldelin.kbk1011261.viewer.PageView;
import id.weldelin.kbk1011261.viewer.ReaderView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentReader extends AppCompatActivity {
	/**
	 * Book state shared with the listener classes in app.listeners, which read and write these
	 * public fields directly; fileName is resolved by bindBookData or getDetailContent, and the
	 * literal "-" means no usable file name is known yet.
	 */
	public String remoteFileUrl, downloadUrl, fileName;
	/**
	 * pageIndex is the zero-based page to open or the current page, and it is also the key used
	 * for bookmarks; romanPage comes from parseRomanPage and is 0 when the book data has no usable
	 * value.
	 */
	public int pageIndex, romanPage;
	public MuPDFCore pdfCore;
	/**
	 * Self-reference so that static helpers and anonymous callbacks can reach this activity as a
	 * Context.
	 */
	public final ContentReader activity = this;
	public JSONObject bookData;
	/**
	 * Highlight records as JSON objects with "page", "type", "colorId" and either "quads" or
	 * "gestures"; every change to this array must be followed by rebuildAnnotationsByPage so the
	 * per-page map stays in step.
	 */
	public JSONArray highlights;
	/**
	 * pageNumber starts at "1" and is sent unchanged as page_index by returnBook, so whatever
	 * updates it decides the page reported to the server.
	 */
	public String bookJson, contentId, borrowId, language, pageNumber = "1", loanId;
	public int pageCount;
	public ContentReaderTimer inactivityTimer;
	/**
	 * isReadOnly is true when the intent turns read mode off or the book already carries a
	 * non-zero id_pinjam; hasPendingGoto makes openLocalFile post a second delayed task for a page
	 * jump requested by the caller.
	 */
	public boolean isReadOnly, isReadingPage = false, ttsAllowed, hasPendingGoto=false;
	public LinearLayout downloadLayout;
	public ReaderView readerView;
	public TextView percentView;
	public TextView titleView;
	public boolean isDarkMode;

	public Toolbar toolbar;
	public ImageButton actionButtonTwo,actionButtonThree,actionButtonOne;
	public LinearLayout bottomBar;
	public Slider pageSlider;
	public TextView pageCountView;

	public final String copyTextInfoUrl = "https://library.example/api/wl/copyTextInfo";
	/**
	 * -1 means no text selection; applyAnnotationColor does nothing unless this holds a page and
	 * selectedQuads is non-null.
	 */
	public int selectedPageIndex = -1;
	public Quad[] selectedQuads;

	public String textToCopy;

	public androidx.appcompat.app.AlertDialog progressDialog;

	public LinearLayout loadingLayout;
	public boolean barsShown=true;

	public boolean isSelecting=false;
	public String searchKeyword = "";

	public boolean isFabMenuOpen = false;

	public boolean isPageLocked=false;

	public FloatingActionButton fabMenuMain;

	public FloatingActionButton fabMenuButton1;

	public FloatingActionButton fabMenuButton2;
	public FloatingActionButton fabMenuButton3;
	public FloatingActionButton fabMenuButton4;
	public FloatingActionButton fabMenuButton5;

	public FloatingActionButton fabThemeToggle;

	public LinearLayout fabMenuContainer;
	public MenuItem bookmarkMenuItem;
	public String bookCode;

	public TextView searchHint;
	public TextToSpeech tts;
	public LinearLayout searchBar;
	public androidx.appcompat.app.AlertDialog activeDialog;
	/**
	 * Bookmarks as JSON objects of the form {"page": n}, stored under contentId in the
	 * "reader_bookmarks" preferences; bookmarkedPages holds the same page numbers as a set and is
	 * refilled by loadBookmarks.
	 */
	public JSONArray bookmarks = new JSONArray();
	public final HashSet<Integer> bookmarkedPages = new HashSet<>();
	public boolean isBookmarked = false;

	/**
	 * 0 means light, 1 sepia and 2 dark, as set by setReadingTheme.
	 */
	public int themeMode=0;

	public float brightness=-1;
	/**
	 * Main-looper handler that runs the inactivity and warning runnables; onPause and
	 * onUserInteraction remove both runnables from it, and resetInactivityTimer posts the first
	 * one again.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final ContentReaderTask inactivityRunnable = new ContentReaderTask(this, 2);
	public PopupWindow popupWindow;
	public String selectedText = "";
	public PointF lastTouchPoint;
	public DatabaseHelper apiClient;
	public String deeplinkToken = null;
	public final ContentReaderTask warningRunnable = new ContentReaderTask(this, 3);
	/**
	 * Defaults of thirty minutes and thirty seconds, which onCreate replaces with the
	 * "inactivity_delay" and "warning_delay" intent extras when they are present.
	 */
	public long inactivityDelayMs = 30 * 60 * 1000L;

	public long warningDelayMs = 30 * 1000L;
	/**
	 * Each result is a map with "page" (zero-based, as text), "keyword" and "snippet"; the search
	 * sheet's adapter is handed this same list, so results survive between openings of the sheet.
	 */
	public final ArrayList<HashMap<String, String>> searchResults = new ArrayList<>();

	public int selectedSearchIndex = -1;
	/**
	 * Index of highlights by page number, rebuilt from scratch by rebuildAnnotationsByPage;
	 * refreshHighlights reads it to redraw one page.
	 */
	public final HashMap<Integer, List<JSONObject>> annotationsByPage = new HashMap<>();

	/**
	 * Returns the JSON object in the second dot-separated segment of a token, decoded as URL-safe
	 * Base64 without padding or line wraps. For "aaa.bbb.ccc" only "bbb" is decoded. A token with
	 * no dot yields null, and any decode or JSON error, or a null input, is printed and also
	 * yields null.
	 */
	public static JSONObject decodeJwtPayload(String jwt) {
		try {
			String[] parts = jwt.split("\\.");
			if (parts.length < 2) return null;
			byte[] data = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
			String json = new String(data, StandardCharsets.UTF_8);
			return new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content is laid out edge to edge, and the InsetsPaddingListener attached to the root
		// below is what keeps the views clear of the system bars.
		EdgeToEdge.enable(this);
		setContentView(id.weldelin.kbk1011261.R.layout.activity_local_reader);
		// FLAG_SECURE stops the window from appearing in screenshots, screen recordings and on
		// non-secure displays.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE
		);
		View rootView = findViewById(id.weldelin.kbk1011261.R.id.reader_root);
		ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener(22));
		inactivityDelayMs = getIntent().getLongExtra("inactivity_delay", inactivityDelayMs);
		warningDelayMs = getIntent().getLongExtra("warning_delay", warningDelayMs);
		// The shared DatabaseHelper instance handles HTTP requests, stored credentials and saved
		// highlights for the rest of this class.
		apiClient = DatabaseHelper.getInstance(activity);

		toolbar = findViewById(id.weldelin.kbk1011261.R.id.toolbar);
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		loadingLayout = findViewById(id.weldelin.kbk1011261.R.id.book_loading_layout);
		downloadLayout = findViewById(id.weldelin.kbk1011261.R.id.download_Layout);
		ProgressBar statusProgress = findViewById(id.weldelin.kbk1011261.R.id.status_progress);
		TextView statusText = findViewById(id.weldelin.kbk1011261.R.id.status_text);

		titleView = toolbar.findViewById(id.weldelin.kbk1011261.R.id.toolbar_title);
		TextView statusView = findViewById(id.weldelin.kbk1011261.R.id.book_loading_status);
		Button loanButton = findViewById(id.weldelin.kbk1011261.R.id.book_loading_button);
		// The loan prompt layout starts hidden; the status views looked up above are local and are
		// not used further in this method.
		loadingLayout.setVisibility(View.GONE);

		fabMenuContainer = findViewById(id.weldelin.kbk1011261.R.id.fabMenuContainer);
		fabMenuMain = findViewById(id.weldelin.kbk1011261.R.id.fabMenuMain);
		fabMenuButton1 = findViewById(id.weldelin.kbk1011261.R.id.fabMenuButton1);
		fabThemeToggle = findViewById(id.weldelin.kbk1011261.R.id.fabThemeToggle);
		fabMenuButton2 = findViewById(id.weldelin.kbk1011261.R.id.fabMenuButton2);
		fabMenuButton3 = findViewById(id.weldelin.kbk1011261.R.id.fabMenuButton3);
		fabMenuButton4 = findViewById(id.weldelin.kbk1011261.R.id.fabMenuButton4);
		fabMenuButton5 = findViewById(id.weldelin.kbk1011261.R.id.fabMenuButton5);

		// The extra buttons start at zero scale and the container starts hidden, so the first
		// toggleFabMenu call can grow them from nothing to full size.
		fabMenuContainer.setVisibility(View.GONE);

		fabMenuButton1.setScaleX(0);
		fabMenuButton1.setScaleY(0);
		fabMenuButton2.setScaleX(0);
		fabMenuButton2.setScaleY(0);
		fabMenuButton4.setScaleX(0);
		fabMenuButton4.setScaleY(0);
		fabMenuButton3.setScaleX(0);
		fabMenuButton3.setScaleY(0);
		fabThemeToggle.setScaleX(0);
		fabThemeToggle.setScaleY(0);
		fabMenuButton5.setScaleX(0);
		fabMenuButton5.setScaleY(0);

		// ReaderMenuClickListener is shared by several buttons and the integer argument selects
		// the button's action inside it, so each code passed here must match a case in that class.
		fabMenuMain.setOnClickListener(new ReaderMenuClickListener(this, 0));
		fabMenuContainer.setOnTouchListener(new ReaderTouchConsumer());

		fabMenuButton1.setOnClickListener(new ReaderMenuClickListener(this, 1));
		fabMenuButton2.setOnClickListener(new ContentReaderMenuClickListener(this));
		fabMenuButton3.setOnClickListener(new ContentReaderSpeakClickListener(this));
		fabThemeToggle.setOnClickListener(new ContentReaderToggleClick(this));
		fabMenuButton4.setOnClickListener(new ContentReaderOptionsClick(this));

		searchBar = findViewById(id.weldelin.kbk1011261.R.id.searchBar);
		searchHint = findViewById(id.weldelin.kbk1011261.R.id.searchHint);
		ImageButton searchCloseButton = findViewById(id.weldelin.kbk1011261.R.id.searchCloseButton);
		searchCloseButton.setOnClickListener(new ReaderMenuClickListener(this, 2));


		bottomBar = findViewById(id.weldelin.kbk1011261.R.id.bottomBar);
		pageCountView = findViewById(id.weldelin.kbk1011261.R.id.pageIndicator);
		percentView = findViewById(id.weldelin.kbk1011261.R.id.percentIndicator);
		pageSlider = findViewById(id.weldelin.kbk1011261.R.id.pageSlider);
		actionButtonOne = findViewById(id.weldelin.kbk1011261.R.id.actionButtonOne);
		actionButtonTwo = findViewById(id.weldelin.kbk1011261.R.id.actionButtonTwo);
		actionButtonThree = findViewById(id.weldelin.kbk1011261.R.id.actionButtonThree);

		actionButtonOne.setOnClickListener(new ReaderMenuClickListener(this, 3));
		actionButtonTwo.setOnClickListener(new ReaderMenuClickListener(this, 4));
		actionButtonThree.setOnClickListener(new ReaderMenuClickListener(this, 5));

		try {

			// The progress dialog is created before any request because loginWithToken,
			// requestBorrow and the check request below all show it and pass it on to the HTTP
			// helper.
			progressDialog = new ProgressDialog(activity).create();
			Uri data = getIntent().getData();
			String token = getIntent().getStringExtra("jwt_t");

			// A deep link is either a URI whose host is "read" or an intent carrying a "jwt_t"
			// extra; for a URI the token is taken from its "t" query parameter.
			boolean isDeeplink =
					(data != null && "read".equalsIgnoreCase(data.getHost()))
							|| (token != null);

			if (isDeeplink) {
				if (token == null && data != null) {
					token = data.getQueryParameter("t");
				}
				// With a non-empty token the rest of onCreate is skipped: book data comes later
				// from the auto-login callback, and only the back-press callback is registered. A
				// deep link without a token falls through and reads the "data" extra like a normal
				// launch.
				if (token != null && !token.isEmpty()) {
					deeplinkToken = token;
					loginWithToken(token);
					getOnBackPressedDispatcher().addCallback(this, new ReaderBackPressCallback(this, true));
					return;
				}
			}
			bookJson = getIntent().getStringExtra("data");
			bookData = new JSONObject(bookJson);
			contentId = bookData.getString("id");
			boolean intentReadMode = getIntent().getBooleanExtra("read_mode", true);
			// Example: read_mode missing (defaults to true) and id_pinjam "0" gives false, so the
			// borrow flow runs; id_pinjam "15" gives true, so the loan check runs instead.
			isReadOnly = !intentReadMode ||
					(bookData.has("id_pinjam") && !bookData.getString("id_pinjam").equals("0"));

			try {
				// page_goto is read as an int, while search_page_index arrives as a string and is
				// parsed. A parse failure is swallowed, so the reader then opens at page 0 with no
				// pending jump.
				if (bookData.has("page_goto")) {
					pageIndex = bookData.getInt("page_goto");
					hasPendingGoto = true;
					searchKeyword = bookData.optString("keyword", "");
				} else if (bookData.has("search_page_index")) {
					pageIndex = Integer.valueOf(bookData.getString("search_page_index"));
					hasPendingGoto = true;
					searchKeyword = bookData.optString("keyword", "");
				}
			} catch (Exception ignored) {
			}
			Log.d("[READER]",bookData.toString());

			// Highlights must be loaded before openLocalFile runs, because that method reads
			// highlights.length() when it builds the PDF core.
			loadHighlights();
			// Without read-only mode, a non-empty "kode" lets the borrow request go out at once;
			// otherwise the detail lookup for the content id runs first.
			if (!isReadOnly) {
				boolean hasKode = bookData.has("kode") && !bookData.optString("kode","").isEmpty();
				if (hasKode) {
					bookCode = bookData.optString("kode","");
					inactivityTimer = new ContentReaderTimer(this, 30 * 60 * 1000, 1000);
					requestBorrow();
				} else {
					fetchDetailForDeeplink(contentId, bookData);
				}
			} else {
				// In read-only mode the book fields are bound locally and the server is asked
				// about the existing loan; ContentReaderResponseHandler handles the reply.
				bindBookData();
				progressDialog.show();
				FormBody.Builder checkBuilder = new FormBody.Builder();
				checkBuilder.add("id_konten", contentId);
				FormBody checkBody = checkBuilder.build();
				apiClient.postRequest("https://library.example/api/wl/checkPinjam", checkBody,new ContentReaderResponseHandler(this), progressDialog);
			}

			getOnBackPressedDispatcher().addCallback(this, new ContentReaderBackCallback(this, true));
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(id.weldelin.kbk1011261.R.menu.menu_reader, menu);
		bookmarkMenuItem = menu.findItem(id.weldelin.kbk1011261.R.id.action_bookmark);

		if (bookmarkMenuItem != null) {
			// The bookmark icon is tinted white in dark mode and black otherwise; setReadingTheme
			// calls invalidateOptionsMenu so this runs again after a theme change.
			int menuIconTint = isDarkMode ? Color.WHITE : Color.BLACK;

			if (isBookmarked) {
				bookmarkMenuItem.setIcon(id.weldelin.kbk1011261.R.drawable.ic_bookmark_added);
			} else {
				bookmarkMenuItem.setIcon(id.weldelin.kbk1011261.R.drawable.ic_bookmark_add);
			}
			if (bookmarkMenuItem.getIcon() != null) {
				bookmarkMenuItem.getIcon().setTint(menuIconTint);
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// Stops the loan timer and releases the text-to-speech engine; both may still be null if
		// the book never opened.
		if (inactivityTimer != null) inactivityTimer.cancel();
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (itemId == android.R.id.home) {
			// The toolbar's up arrow goes through returnBook so the reading position is reported
			// before the activity finishes.
			returnBook();
			return true;
		} else if (itemId == id.weldelin.kbk1011261.R.id.action_bookmark) {
			try {
				int current = pageIndex;
				// Removing keeps every entry whose page differs from the current page, so
				// duplicate bookmarks on this page all go at once. Adding appends one {"page": n}
				// entry. Both branches write the whole array back under contentId.
				if (isBookmarked) {
					JSONArray newArray = new JSONArray();
					for (int i = 0; i < bookmarks.length(); i++) {
						JSONObject obj = bookmarks.getJSONObject(i);
						if (obj.getInt("page") != current) {
							newArray.put(obj);
						}
					}
					bookmarks = newArray;
					SharedPreferences sp = getSharedPreferences("reader_bookmarks", MODE_PRIVATE);
					sp.edit().putString(contentId, bookmarks.toString()).apply();
					isBookmarked = false;
					bookmarkMenuItem.setIcon(id.weldelin.kbk1011261.R.drawable.ic_bookmark_add);
					Toast.makeText(this, getString(id.weldelin.kbk1011261.R.string.success_bookmark_removed), Toast.LENGTH_SHORT).show();
				} else {
					JSONObject obj = new JSONObject();
					obj.put("page", current);
					bookmarks.put(obj);
					SharedPreferences sp = getSharedPreferences("reader_bookmarks", MODE_PRIVATE);
					sp.edit().putString(contentId, bookmarks.toString()).apply();
					isBookmarked = true;
					bookmarkMenuItem.setIcon(id.weldelin.kbk1011261.R.drawable.ic_bookmark_added);
					Toast.makeText(this, getString(id.weldelin.kbk1011261.R.string.success_bookmark_added), Toast.LENGTH_SHORT).show();
				}
				// Recomputes isBookmarked from the array and retints the icon, which the setIcon
				// calls above leave untinted.
				updateBookmarkIcon();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (itemId == id.weldelin.kbk1011261.R.id.action_search) {
			showSearchDialog();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both pending runnables are dropped while the screen is hidden, and onResume posts the
		// inactivity runnable again with the full delay.
		handler.removeCallbacks(inactivityRunnable);
		handler.removeCallbacks(warningRunnable);

		if (activeDialog != null && activeDialog.isShowing()) activeDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		resetInactivityTimer();
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any touch or key press restarts the inactivity countdown from zero and closes
		// activeDialog if it is showing.
		handler.removeCallbacks(inactivityRunnable);
		handler.removeCallbacks(warningRunnable);

		if (activeDialog != null && activeDialog.isShowing()) activeDialog.dismiss();
		resetInactivityTimer();
	}


	/**
	 * Parses one highlight record, appends it to highlights and reindexes the pages; a malformed
	 * string is printed and ignored, leaving both the array and the map unchanged.
	 */
	public void addHighlight(String gestureJson) {
		try {
			JSONObject drawing = new JSONObject(gestureJson);
			highlights.put(drawing);

			rebuildAnnotationsByPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Work only starts when there is a text selection on a known page and a loaded document.
	 * SaveDrawingTask runs on a fresh single-thread executor and gets a main-looper handler to
	 * post back to the UI. shutdown() lets the submitted task finish but accepts no further tasks.
	 */
	public void applyAnnotationColor(int colorId, float[] cmyk) {

		if (selectedQuads != null && selectedPageIndex != -1 && pdfCore != null) {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());

			executor.execute(new SaveDrawingTask(this, colorId, cmyk, handler,2));
			executor.shutdown();
		}
	}

	/**
	 * Draws every stored highlight onto its PDF page. Type 4 becomes an ink annotation built from
	 * point strokes, and any other type becomes a quad-based markup from eight corner coordinates
	 * per quad. A JSON error stops the loop, so records after a malformed one are not drawn.
	 */
	public void applyHighlights() {
		if (highlights == null || highlights.length() == 0) return;

		try {
			for (int i = 0; i < highlights.length(); i++) {
				JSONObject highlight = highlights.getJSONObject(i);
				int pageNum = highlight.getInt("page");
				PDFPage pdfPage = (PDFPage) pdfCore.getPage(pageNum);
				int annotCode = highlight.optInt("type", 1);
				PDFAnnotation annot = pdfPage.createAnnotation(DatabaseHelper.getMuPDFAnnotationType(annotCode));
				if (annotCode == 4) {
					JSONArray gestures = highlight.getJSONArray("gestures");
					Point[][] inkList = new Point[gestures.length()][];
					for (int j = 0; j < gestures.length(); j++) {
						JSONArray stroke = gestures.getJSONArray(j);
						inkList[j] = new Point[stroke.length()];
						for (int k = 0; k < stroke.length(); k++) {
							JSONObject point = stroke.getJSONObject(k);
							float x = (float) point.getDouble("x");
							float y = (float) point.getDouble("y");
							inkList[j][k] = new Point(x, y);
						}
					}
					annot.setInkList(inkList);
				} else {
					JSONArray quadsJson = highlight.getJSONArray("quads");
					Quad[] quads = new Quad[quadsJson.length()];
					for (int q = 0; q < quadsJson.length(); q++) {
						JSONObject quadJson = quadsJson.getJSONObject(q);
						quads[q] = new Quad(
								(float) quadJson.getDouble("ul_x"),
								(float) quadJson.getDouble("ul_y"),
								(float) quadJson.getDouble("ur_x"),
								(float) quadJson.getDouble("ur_y"),
								(float) quadJson.getDouble("ll_x"),
								(float) quadJson.getDouble("ll_y"),
								(float) quadJson.getDouble("lr_x"),
								(float) quadJson.getDouble("lr_y")
						);
					}
					annot.setQuadPoints(quads);
				}
				int colorId = highlight.getInt("colorId");
				// colorComponents returns four values: the first three are used as the annotation
				// colour and the fourth as its opacity.
				float[] cmyk = DatabaseHelper.colorComponents(activity, colorId);
				annot.setColor(new float[]{cmyk[0], cmyk[1], cmyk[2]});
				annot.setOpacity(cmyk[3]);

				// update() commits the new annotation so the page renders with it.
				annot.update();
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setGrayscale(boolean enabled) {
		// Sets the filter as a hardware layer paint on each page view the ReaderView currently
		// holds, or removes it when disabled; page views created later do not get it from this
		// call.
		if (readerView == null) return;

		// Sepia tone matrix
		ColorMatrix matrix = new ColorMatrix(new float[]{
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0,      0,      0,      1, 0
		});
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		Paint grayscalePaint = new Paint();
		grayscalePaint.setColorFilter(filter);
		for (int i = 0; i < readerView.getChildCount(); i++) {
			View child = readerView.getChildAt(i);

			child.setLayerType(
					View.LAYER_TYPE_HARDWARE,
					enabled ? grayscalePaint : null
			);
		}
	}

	/**
	 * Only a borrowing session reports back. Highlights are saved locally when there are any, and
	 * a RequestUtils service posts the loan id, content id and pageNumber to the return endpoint.
	 * finish() runs in every case.
	 */
	public void returnBook() {
		if (!isReadOnly) {
			HashMap<String, String> params = new HashMap<>();
			if (highlights.length() > 0) {
				Log.d("[READER]",highlights.toString());
				apiClient.saveHighlights(apiClient.getUID(), contentId, highlights.toString());
			}
			params.put("id_baca", borrowId);
			params.put("id_konten", contentId);
			params.put("page_index", String.valueOf(pageNumber));

			Intent serviceIntent = new Intent(activity, RequestUtils.class);
			serviceIntent.putExtra("url", "https://library.example/api/wl/bookReturn");
			serviceIntent.putExtra("method", "POST");
			serviceIntent.putExtra("parameters", params);
			serviceIntent.putExtra("broadcast", "-");

			startService(serviceIntent);
		}

		finish();
	}

	/**
	 * Removes the highlight whose "id" matches and redraws only that page. If no id matches, the
	 * method returns without touching the PDF. Otherwise it deletes all annotations on the page
	 * and recreates them from annotationsByPage, which already excludes the removed record, then
	 * refreshes the view at the current zoom.
	 */
	public static void refreshHighlights(ContentReader reader, String annotationID) {
		int selectedPage = -1;
		PDFPage selectedPdfPage;

		try {
			for (int i = 0; i < reader.highlights.length(); i++) {
				JSONObject highlight = reader.highlights.getJSONObject(i);

				if (highlight.getString("id").equals(annotationID)) {

					selectedPage = highlight.getInt("page");
					reader.highlights.remove(i);
					reader.rebuildAnnotationsByPage();
					break;
				}
			}

			if (selectedPage == -1) return;

			selectedPdfPage = (PDFPage) reader.pdfCore.getPage(selectedPage);

			// Deletes from the last index down; getAnnotations() is fetched again on each pass, so
			// index i still points at an existing annotation after the list shrinks.
			for (int i = selectedPdfPage.getAnnotations().length - 1; i >= 0; i--) {
				selectedPdfPage.deleteAnnotation(selectedPdfPage.getAnnotations()[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {
			List<JSONObject> pageHighlights = reader.annotationsByPage.get(selectedPage);
			if (pageHighlights != null) {
				for (JSONObject highlight : pageHighlights) {
					int annotCode = highlight.optInt("type", 1);
					PDFAnnotation annot = selectedPdfPage.createAnnotation(
							DatabaseHelper.getMuPDFAnnotationType(annotCode)
					);

					if (annotCode == 4) {
						JSONArray gestures = highlight.getJSONArray("gestures");
						Point[][] inkList = new Point[gestures.length()][];

						for (int j = 0; j < gestures.length(); j++) {
							JSONArray stroke = gestures.getJSONArray(j);
							inkList[j] = new Point[stroke.length()];

							for (int k = 0; k < stroke.length(); k++) {
								JSONObject point = stroke.getJSONObject(k);
								inkList[j][k] = new Point(
										(float) point.getDouble("x"),
										(float) point.getDouble("y")
								);
							}
						}

						annot.setInkList(inkList);
					} else {
						JSONArray quadsJson = highlight.getJSONArray("quads");
						Quad[] quads = new Quad[quadsJson.length()];

						for (int q = 0; q < quadsJson.length(); q++) {
							JSONObject quadJson = quadsJson.getJSONObject(q);

							quads[q] = new Quad(
									(float) quadJson.getDouble("ul_x"),
									(float) quadJson.getDouble("ul_y"),
									(float) quadJson.getDouble("ur_x"),
									(float) quadJson.getDouble("ur_y"),
									(float) quadJson.getDouble("ll_x"),
									(float) quadJson.getDouble("ll_y"),
									(float) quadJson.getDouble("lr_x"),
									(float) quadJson.getDouble("lr_y")
							);
						}

						annot.setQuadPoints(quads);
					}
					int colorId = highlight.getInt("colorId");
					float[] cmyk = DatabaseHelper.colorComponents(reader.activity, colorId);
					annot.setColor(new float[] { cmyk[0], cmyk[1], cmyk[2] });
					annot.setOpacity(cmyk[3]);

					annot.update();
				}
			}

			// The annotations are rebuilt first and then the view refreshes, so the page is
			// rendered again with them while keeping the current zoom.
			reader.readerView.refreshKeepZoom();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point so that listener classes can trigger the private getDetailContent.
	 */
	public static void fetchDetailContent(ContentReader reader) {
		reader.getDetailContent();
	}

	/**
	 * Sends the deep-link token to the auto-login endpoint with a GET request; the token is
	 * URL-encoded into the path, and AutoLoginCallback handles both success and failure off the
	 * main thread.
	 */
	public void loginWithToken(String token) {
		if (progressDialog != null) progressDialog.show();

		final String DEEPLINK_AUTO_LOGIN_URL = "https://library.example/api/wl/content/autoLogin/";
		
		// The logs below print the base URL only and mask the token, so the credential does not
		// end up in logcat.
		String autoLoginUrl = DEEPLINK_AUTO_LOGIN_URL + Uri.encode(token);
		
		Log.d("[READER]", "[DEEPLINK] Starting handleDeeplinkReadToken");
		Log.d("[READER]", "[DEEPLINK] AutoLogin URL: " + DEEPLINK_AUTO_LOGIN_URL);
		Log.d("[READER]", "[DEEPLINK] Token t: [hidden]");
		
		Request.Builder builder = new Request.Builder()
			.url(autoLoginUrl)
			.header("CLIENTID", "YOUR_CLIENT_ID")
			.header("OS", "ANDROID")
			.header("VERSIONCODE", Integer.toString(90));

		Request request = builder.build();

		apiClient.getHttpClient().newCall(request).enqueue(new AutoLoginCallback(this,  token));
	}

	// Falls back to the token payload itself when the auto login request fails
	public static void handleAutoLoginFailure(ContentReader reader, String jwt, String reason) {
		Log.e("[READER]", "[DEEPLINK] handleAutoLoginFailure: " + reason);
		// Looks for the content id in the token payload: first in a "data" object if it has one,
		// otherwise in the payload itself, trying "id_konten" and then "id". Example:
		// {"data":{"id":"42"}} gives "42".
		JSONObject payload = decodeJwtPayload(jwt);
		String idKonten = "";
		if (payload != null) {
			JSONObject userObj;
			if (payload.has("data") && payload.opt("data") instanceof JSONObject) {
				userObj = payload.optJSONObject("data");
			} else {
				userObj = payload;
			}
			if (userObj != null) {
				idKonten = userObj.optString("id_konten", userObj.optString("id", ""));
			}
			if (idKonten.isEmpty()) {
				idKonten = payload.optString("id_konten", payload.optString("id", ""));
			}
		}
		Log.d("[READER]", "[DEEPLINK] Fallback JWT id_konten: " + idKonten);

		// A user counts as logged in when neither the stored key token nor the UID is the "-"
		// placeholder. Only then, and with a content id found, does reading continue; otherwise
		// the user is sent to Login with the id and token.
		boolean isLoggedIn = !reader.apiClient.getKeyToken().equals("-") && !reader.apiClient.getUID().equals("-");
		Log.d("[READER]", "[DEEPLINK] User isLoggedIn: " + isLoggedIn);

		if (isLoggedIn && !idKonten.isEmpty()) {
			Log.d("[READER]", "[DEEPLINK] User logged in, proceeding with fallback id_konten: " + idKonten);
			reader.fetchDetailForDeeplink(idKonten, payload == null ? new JSONObject() : payload);
		} else {
			Log.d("[READER]", "[DEEPLINK] Redirecting to Login activity");
			reader.redirectToLogin(idKonten, jwt);
		}
	}

	/**
	 * Shows the download progress layout and fetches downloadUrl; FileDownloadCallback passes the
	 * result on to ContentDownloadCallback, which decides what happens next.
	 */
	public static void downloadFile(ContentReader reader) {
		reader.downloadLayout.setVisibility(View.VISIBLE);
		File dest = new File(reader.activity.getFilesDir(), reader.fileName);
		ContentDownloadCallback callback = new ContentDownloadCallback(reader);
		Request request = new Request.Builder().url(reader.downloadUrl).build();
		reader.apiClient.httpClient.newCall(request).enqueue(new FileDownloadCallback(reader.apiClient, callback));
	}

	/**
	 * Asks the server for the content detail to get the book "kode", then makes sure a file name
	 * is known and either opens the local file or downloads it. onError does nothing here, so a
	 * failed request leaves the screen as it is.
	 */
	private void getDetailContent() {
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("id_konten", contentId);
		FormBody body = builder.build();
		progressDialog.show();
		apiClient.postRequest("https://library.example/api/wl/detailKonten", body,new JsonCallback() {
			
			@Override
			public void onResponse(JSONObject json) {
				try {
					JSONObject book = json.getJSONObject("data");
					bookCode = book.getString("kode");
					String tempFileName = fileName;
					// A file name already set by bindBookData is kept; otherwise
					// "nama_android_file" is used, or the MD5 hex of UID plus book code with
					// ".kbk" appended. Example: an empty fileName and no nama_android_file gives
					// md5Hex(uid + kode) + ".kbk".
					if (tempFileName == null || tempFileName.isEmpty() || tempFileName.equals("-")) {
						if (bookData.has("nama_android_file") && !bookData.getString("nama_android_file").isEmpty()) {
							tempFileName = bookData.getString("nama_android_file");
						} else {
							tempFileName = DatabaseHelper.md5Hex(apiClient.getUID() + bookCode) + ".kbk";
						}
						fileName = tempFileName;
					}
					File localFile = new File(activity.getFilesDir(), fileName);
					if (localFile.exists()) {
						openLocalFile(ContentReader.this);
					} else {
						// A missing local file is downloaded from remoteFileUrl, which has to be
						// set before this callback runs.
						downloadUrl = remoteFileUrl;
						downloadFile(ContentReader.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(JSONObject json) {
			}
		}, progressDialog);
	}


	/**
	 * Regroups highlights into annotationsByPage, keeping the array order within each page. An
	 * entry without an integer "page" is printed and skipped. A null highlights array leaves the
	 * map empty.
	 */
	public void rebuildAnnotationsByPage() {
		annotationsByPage.clear();
		if (highlights == null) return;

		for (int i = 0; i < highlights.length(); i++) {
			try {
				JSONObject highlight = highlights.getJSONObject(i);
				int page = highlight.getInt("page");

				if (!annotationsByPage.containsKey(page)) {
					annotationsByPage.put(page, new ArrayList<>());
				}
				annotationsByPage.get(page).add(highlight);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static access to getChildCoords for the touch and gesture listener classes.
	 */
	public static PointF getCoordsOf(ContentReader reader, MotionEvent e) {
		return reader.getChildCoords(e);
	}

	/**
	 * Sets both the background tint and the icon tint of a floating button; a null button is
	 * skipped.
	 */
	public static void setFabTint(FloatingActionButton fab, int bg, int icon) {

		if (fab != null) {
			fab.setBackgroundTintList(ColorStateList.valueOf(bg));
			fab.setImageTintList(ColorStateList.valueOf(icon));
		}
	}

	/**
	 * Reads "sisa" as the number of remaining loans. When it is above zero, a confirm sheet shows
	 * the count with a borrow button; when it is zero or below, a plain message dialog says there
	 * is no loan. A missing "sisa" throws to the caller.
	 */
	public static void showRemainingLoans(ContentReader reader, JSONObject data) throws JSONException {
		int sisa = data.getInt("sisa");
		if (sisa > 0) {
			final ConfirmBottomSheet dialog = new ConfirmBottomSheet(reader);
			dialog.setMessage(reader.getString(id.weldelin.kbk1011261.R.string.reader_remaining_loan_message) +" "+ data.getString("sisa"));
			dialog.setNegativeListener(new DialogDismissListener(reader, dialog));
			dialog.setPositiveListener(new SubmitNoteClickListener(reader, dialog));
			dialog.setPositiveLabel(reader.getString(id.weldelin.kbk1011261.R.string.button_borrow));
			dialog.dialog.show();
		} else {
			MessageDialogBuilder builder = new MessageDialogBuilder(reader,new EmptyReaderCallback(reader));
			builder.setMessage(reader.getString(id.weldelin.kbk1011261.R.string.reader_message_no_loan));
			builder.create().show();
		}
	}

	
	/**
	 * Loads the highlights saved locally for this user and content. "-", empty or null counts as
	 * none. Only the first record is checked: it must have "provider" or "gestures", otherwise the
	 * whole list is dropped as an unsupported format. Any error is printed and leaves highlights
	 * as it was before the call.
	 */
	public void loadHighlights() {
		try {
			String stored = apiClient.getHighlights(
					apiClient.getUID(),
					contentId
			);

			if (stored == null || stored.equals("-") || stored.isEmpty()) {
				stored = "[]";
			}

			highlights = new JSONArray(stored);
			boolean formatOK = true;

			if (highlights.length() > 0) {
				JSONObject sample = highlights.getJSONObject(0);

				if (sample.has("provider") || sample.has("gestures")) {
					formatOK = true;
				} else {
					formatOK = false;
				}
			}

			if (!formatOK) {
				Log.d("[READER]", "[FORMAT NON-COMPATIBLE]");
				highlights = new JSONArray("[]");
			}else{
				rebuildAnnotationsByPage();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One row of the outline list: either a page entry with a zero-based page and a bookmark flag,
	 * or a header with an indent and page -1.
	 */
	public static class OutlineItem {
		public final String title;
		public final int page;
		public final boolean isHeader;
		public final int indent;
		public boolean isSelected;
		public boolean isBookmarked;
		public String note;

		public OutlineItem(String title, int page, boolean isBookmarked) {
			this.title = title;
			this.page = page;
			this.isHeader = false;
			this.indent = 0;
			this.isBookmarked = isBookmarked;
		}

		public OutlineItem(String title, int indent) {
			this.title = title;
			this.isHeader = true;
			this.indent = indent;
			this.page = -1;
		}
	}

	/**
	 * Copies the book fields from bookData onto the activity. getString throws if "judul",
	 * "penulis", "penerbit", "isbn", "tahun_terbit", any of the six citation styles or "id" is
	 * missing, so the caller must be ready for a JSONException even though only some of these
	 * values are kept.
	 */
	public void bindBookData() throws JSONException {
		String title = bookData.getString("judul");
		titleView.setText(title);
		
		String author = bookData.getString("penulis");
		String publisher = bookData.getString("penerbit");
		String isbn = bookData.getString("isbn");
		String pubYear = bookData.getString("tahun_terbit");
		String mlaStyle = bookData.getString("mla_style");
		String chicagoStyle = bookData.getString("chicago_style");
		String turabianStyle = bookData.getString("turabian_style");
		String apaStyle = bookData.getString("apa_style");
		String harvardStyle = bookData.getString("harvard_style");
		String ieeeStyle = bookData.getString("ieee_style");
		contentId = bookData.getString("id");
		loanId = bookData.optString("id_pinjam","0");
		romanPage = parseRomanPage(bookData);
		language = bookData.optString("bahasa","id");

		// The file name is chosen in this order: "nama_android_file", "filename", a name looked up
		// from the loan id when that id is not "0", and otherwise "-", which getDetailContent
		// later treats as unset.
		if (bookData.has("nama_android_file") && !bookData.getString("nama_android_file").isEmpty()) {
			fileName = bookData.getString("nama_android_file");
		} else if (bookData.has("filename") && !bookData.getString("filename").isEmpty()) {
			fileName = bookData.getString("filename");
		} else if (loanId != null && !loanId.isEmpty() && !loanId.equals("0")) {
			fileName = apiClient.getBorrowFilename(new String[]{loanId});
		} else {
			fileName = "-";
		}
	}

	/**
	 * Accepts "halaman_romawi" as an Integer or as numeric text. Missing, empty, "null", "-" or
	 * anything that fails to parse gives 0. Example: "12" gives 12, "-" gives 0.
	 */
	public static int parseRomanPage(JSONObject json) {
		try {
			if (!json.has("halaman_romawi")) return 0;
			Object value = json.get("halaman_romawi");
			if (value instanceof Integer) return (Integer) value;

			String text = String.valueOf(value);
			if (text.isEmpty() || text.equals("null") || text.equals("-")) return 0;

			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Indexes outside the result list are ignored. The page in the stored map is zero-based and
	 * goes straight to setDisplayedViewIndex; the keyword is handed to a task run 200 ms later,
	 * after the page has had time to appear.
	 */
	public void selectSearchResult(int index, TextView searchCounter, SearchResultAdapter adapter) {
		if (index < 0 || index >= searchResults.size()) return;

		selectedSearchIndex = index;

		HashMap<String, String> item = searchResults.get(index);
		int page = Integer.parseInt(item.get("page"));
		String keyword = item.get("keyword");

		readerView.setDisplayedViewIndex(page);

		readerView.postDelayed(new DelayedReaderTask(9, this, keyword), 200);

		if (adapter != null) {
			// Both the previous row and the new row are rebound, so the selected background moves
			// without refreshing the whole list.
			int prev = adapter.selectedIndex;
			adapter.selectedIndex = index;

			if (prev >= 0) adapter.notifyItemChanged(prev);
			if (adapter.selectedIndex >= 0) adapter.notifyItemChanged(adapter.selectedIndex);
		}

		updateSearchCounter(searchCounter);
	}

	/**
	 * Reads this content's bookmarks and refills bookmarkedPages. Malformed entries are skipped
	 * one by one. If the stored text is not a JSON array, bookmarks becomes empty and
	 * bookmarkedPages keeps its previous contents, because the parse fails before the clear runs.
	 */
	public void loadBookmarks() {
		try {
			SharedPreferences sp = getSharedPreferences("reader_bookmarks", MODE_PRIVATE);
			String json = sp.getString(contentId, "[]");
			bookmarks = new JSONArray(json);

			bookmarkedPages.clear();

			if (bookmarks != null) {
				for (int i = 0; i < bookmarks.length(); i++) {
					try {
						JSONObject obj = bookmarks.getJSONObject(i);
						bookmarkedPages.add(obj.getInt("page"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception e) {
			bookmarks = new JSONArray();
		}
	}

	/**
	 * Sets isBookmarked by scanning for an entry whose page equals pageIndex, then swaps and tints
	 * the menu icon. The menu item is null until onCreateOptionsMenu has run, in which case only
	 * the flag is updated.
	 */
	public void updateBookmarkIcon() {
		isBookmarked = false;

		try {
			for (int i = 0; i < bookmarks.length(); i++) {
				JSONObject obj = bookmarks.getJSONObject(i);
				if (obj.getInt("page") == pageIndex) {
					isBookmarked = true;
					break;
				}
			}

			if (bookmarkMenuItem != null) {
				int iconTint = isDarkMode ? Color.WHITE : Color.BLACK;

				int iconRes = isBookmarked
						? id.weldelin.kbk1011261.R.drawable.ic_bookmark_added
						: id.weldelin.kbk1011261.R.drawable.ic_bookmark_add;

				bookmarkMenuItem.setIcon(iconRes);

				if (bookmarkMenuItem.getIcon() != null) {
					bookmarkMenuItem.getIcon().setTint(iconTint);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds OutlineItem rows; a click on a row or on its note button goes to
	 * ContentReaderMenuListener, whose last argument picks the action.
	 */
	public class OutlineAdapter extends RecyclerView.Adapter<OutlineAdapter.OutlineViewHolder> {

		public ArrayList<OutlineItem> items;
		public final OutlineItemListener listener;

		public OutlineAdapter(ArrayList<OutlineItem> items, OutlineItemListener listener) {
			this.items = items;
			this.listener = listener;
		}

		@NonNull
		@Override
		public OutlineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = getLayoutInflater().inflate(id.weldelin.kbk1011261.R.layout.item_daftar_isi, parent, false);
			return new OutlineViewHolder(v);
		}

		@Override
		public final void onBindViewHolder(@NonNull OutlineViewHolder holder, int position) {
			OutlineItem item = items.get(position);

			holder.titleView.setText(item.title);

			// Recycled rows may come from the other kind, so both branches set the visibility of
			// the page label and the bookmark icon. Pages are shown one-based: page 0 displays
			// "1".
			if (item.isHeader) {
				holder.pageView.setVisibility(View.GONE);
				holder.bookmarkIcon.setVisibility(View.GONE);
			} else {
				holder.pageView.setVisibility(View.VISIBLE);
				holder.pageView.setText(String.valueOf(item.page + 1));
				holder.bookmarkIcon.setVisibility(item.isBookmarked ? View.VISIBLE : View.GONE);
			}

			holder.rowView.setBackgroundResource(item.isSelected ? id.weldelin.kbk1011261.R.drawable.bg_outline_selected : android.R.color.transparent);
			holder.titleView.setTypeface(null, item.isSelected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);

			holder.rowView.setOnClickListener(new ContentReaderMenuListener(this, item,0));

			if (holder.moreButton != null) {
				// The note button appears only when the item has a non-empty note.
				boolean hasNote = item.note != null && !item.note.isEmpty();
				holder.moreButton.setVisibility(hasNote ? View.VISIBLE : View.GONE);

				if (hasNote) {
					holder.moreButton.setOnClickListener(new ContentReaderMenuListener(this, item,1));
				}
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public class OutlineViewHolder extends RecyclerView.ViewHolder {

			public final View rowView;
			public final TextView titleView;
			public final TextView pageView;
			public final ImageView bookmarkIcon;
			public final ImageButton moreButton;

			public OutlineViewHolder(View v) {
				super(v);
				rowView      = v.findViewById(id.weldelin.kbk1011261.R.id.outlineRowLayout);
				titleView    = v.findViewById(id.weldelin.kbk1011261.R.id.outlineTitle);
				pageView     = v.findViewById(id.weldelin.kbk1011261.R.id.outlinePage);
				bookmarkIcon = v.findViewById(id.weldelin.kbk1011261.R.id.outlineBookmarkIcon);
				moreButton   = v.findViewById(id.weldelin.kbk1011261.R.id.btnViewNote);
			}
		}
	}

	/**
	 * Shows a one-based page number out of the total and a rounded percentage. Example:
	 * normalizedPage 4 of 10 gives "5" and round(500/10) = 50%. With pageCount 0 the total is
	 * treated as 1, so there is no division by zero.
	 */
	public void updatePageIndicator(int normalizedPage) {
		if (pageCountView == null) return;

		int total = Math.max(pageCount, 1);

		pageCountView.setText(
				getString(id.weldelin.kbk1011261.R.string.page_indicator, normalizedPage + 1, total)
		);

		if (percentView != null) {
			int percent = Math.round(((normalizedPage + 1) * 100f) / total);
			percentView.setText(percent + "%");
		}
	}

	/**
	 * Builds the search bottom sheet around the shared searchResults list, so earlier results and
	 * the selection show again when the sheet reopens. SearchRunnable does the search itself, and
	 * the previous, next, clear and keyboard actions all go through it or through the shared
	 * adapter.
	 */
	public void showSearchDialog() {
		final BottomSheetDialog dialog = new BottomSheetDialog(this);
		View view = getLayoutInflater().inflate(id.weldelin.kbk1011261.R.layout.bottomsheet_reader_search, null);
		dialog.setContentView(view);

		EditText searchInput = view.findViewById(id.weldelin.kbk1011261.R.id.searchInput);
		final ImageButton searchNextBtn = view.findViewById(id.weldelin.kbk1011261.R.id.searchNextBtn);
		final ImageButton searchPrevBtn = view.findViewById(id.weldelin.kbk1011261.R.id.searchPrevBtn);
		final ImageButton searchClearBtn = view.findViewById(id.weldelin.kbk1011261.R.id.searchClearBtn);
		final TextView searchCounter = view.findViewById(id.weldelin.kbk1011261.R.id.searchCounter);
		TextView searchNoResult = view.findViewById(id.weldelin.kbk1011261.R.id.searchNoResult);
		ProgressBar loadingIndicator = view.findViewById(id.weldelin.kbk1011261.R.id.searchLoading);
		RecyclerView resultList = view.findViewById(id.weldelin.kbk1011261.R.id.searchResultList);

		searchInput.setText(searchKeyword);
		resultList.setLayoutManager(new LinearLayoutManager(this));

		// The click listener has to exist before the adapter it belongs to, so it gets a
		// one-element array that is filled with the adapter right after.
		final SearchResultAdapter[] adapterRef = new SearchResultAdapter[1];
		SearchResultAdapter adapter = new SearchResultAdapter(searchResults, new SearchResultClickListener(this, searchCounter, adapterRef));
		adapterRef[0] = adapter;
		resultList.setAdapter(adapter);
		updateSearchCounter(searchCounter);
		if (isDarkMode) {
			int bgColor = Color.parseColor("#1E1E1E");
			int textColor = Color.WHITE;
			int hintColor = Color.parseColor("#AAAAAA");

			view.setBackgroundColor(bgColor);
			searchInput.setTextColor(textColor);
			searchInput.setHintTextColor(hintColor);
			searchCounter.setTextColor(hintColor);
			searchNoResult.setTextColor(hintColor);
		}

		final SearchRunnable performSearch = new SearchRunnable(this,searchInput,adapter,searchNoResult,searchCounter,loadingIndicator);

		searchPrevBtn.setOnClickListener(new SearchNavigationListener(this, performSearch, searchCounter, adapter, 0));
		searchNextBtn.setOnClickListener(new SearchNavigationListener(this, performSearch, searchCounter, adapter, 1));
		searchClearBtn.setOnClickListener(new ReaderToolbarListener(this, searchInput, adapter, searchCounter, searchNoResult,1));
		searchInput.setOnEditorActionListener(new EditorActionRouter(
				performSearch,
				0
		));

		dialog.show();
	}

	/**
	 * Clears any pending inactivity runnable before posting a new one, so at most one is queued;
	 * the warning runnable is not touched here.
	 */
	public void resetInactivityTimer() {

		handler.removeCallbacks(inactivityRunnable);

		Log.e("LocalReader", "Starting timer in ContentReader with delay: " + inactivityDelayMs);
		handler.postDelayed(inactivityRunnable, inactivityDelayMs);
	}

	/**
	 * Asks the server to start a reading loan for contentId; BookReadResponseHandler handles the
	 * reply and the helper receives the progress dialog.
	 */
	public void requestBorrow() {
		Log.d("[READER]", "[DEEPLINK] requestBaca() started for id_konten: " + contentId);
		progressDialog.show();

		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("id_konten", contentId);
		FormBody body = formBuilder.build();

		apiClient.postRequest("https://library.example/api/wl/requestBaca", body, new BookReadResponseHandler(this), progressDialog);
	}

	/**
	 * Fetches the content detail for a deep-link or coded book. The token payload travels with the
	 * callback so that reading can continue from it if the detail reply cannot be used. The
	 * progress dialog is shown only if it is not already up.
	 */
	public void fetchDetailForDeeplink(String idKonten, JSONObject tokenPayloadFallback) {
		Log.d("[READER]", "[DEEPLINK] proceedDeeplinkReading - fetching detailKonten for id_konten: " + idKonten);

		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		formBuilder.add("id_konten", idKonten);
		FormBody body = formBuilder.build();

		DetailContentResponseHandler callback = new DetailContentResponseHandler(this, idKonten, tokenPayloadFallback);
		apiClient.postRequest("https://library.example/api/wl/detailKonten", body, callback, progressDialog);
	}

	// Reads with the token's own data when the detail reply could not be used
	public void executeFallbackDeeplinkReading(String idKonten, JSONObject data) {
		// A null payload becomes an empty object, so the book code then falls back to the content
		// id itself. Highlights are reloaded for the new content id before the borrow request goes
		// out.
		bookData = data != null ? data : new JSONObject();
		contentId = idKonten;
		bookCode = bookData.optString("kode", idKonten);
		loadHighlights();
		inactivityTimer = new ContentReaderTimer(this, 30 * 60 * 1000, 1000);
		requestBorrow();
	}

	/**
	 * Passes the content id and the raw token to Login with target "read", so reading can resume
	 * after sign-in, and closes this screen.
	 */
	public void redirectToLogin(String idKonten, String jwtT) {
		Log.d("[READER]", "[DEEPLINK] redirectToLogin - id_konten: " + idKonten);
		Intent loginIntent = new Intent(activity, Login.class);
		loginIntent.putExtra("target_deeplink", "read");
		loginIntent.putExtra("id_konten", idKonten);
		loginIntent.putExtra("jwt_t", jwtT);
		startActivity(loginIntent);
		finish();
	}

	/**
	 * Each field is read under a first key with a fallback key, such as "id_user" or "uid".
	 * Nothing is stored unless both the user id and the token are non-empty; in that case the
	 * stored credentials are cleared and replaced, and "uuid" is added only when present.
	 */
	public void saveUserCredential(JSONObject userObj) {
		try {
			String idUser   = userObj.optString("id_user", userObj.optString("uid", ""));
			String email    = userObj.optString("username", userObj.optString("email", ""));
			String nama     = userObj.optString("nama", userObj.optString("fullname", ""));
			String level    = userObj.optString("level", "1");
			String urlFoto  = userObj.optString("url_foto", userObj.optString("photo", ""));
			String token    = userObj.optString("token", "");
			String uuid     = userObj.optString("uuid", userObj.optString("guid", ""));

			if (!idUser.isEmpty() && !token.isEmpty()) {
				Log.d("[READER]", "[DEEPLINK] Replacing user credentials - ID User: " + idUser 
					+ ", Name: " + nama + ", UUID: " + uuid);

				apiClient.clearCredentials();
				apiClient.insertCredential(new String[]{"1", idUser, email, nama, level, urlFoto});

				HashMap<String, String> credentials = new HashMap<>();
				credentials.put("nama", nama);
				credentials.put("token", token);
				credentials.put("id_user", idUser);
				credentials.put("username",email);
				credentials.put("level",level);
				credentials.put("url_foto", urlFoto);
				if (!uuid.isEmpty()) {
					credentials.put("uuid", uuid);
				}
				apiClient.setUserCredential(credentials);
			}
		} catch (Exception e) {
			Log.e("[READER]", "[DEEPLINK] Error replacing user credentials: " + e.getMessage(), e);
		}
	}

	/**
	 * Hidden when there are no results or none is selected; otherwise it shows the one-based
	 * position out of the count. Example: selectedSearchIndex 2 with 7 results shows 3 of 7.
	 */
	public void updateSearchCounter(TextView searchCounter) {
		if (searchCounter == null) return;

		if (searchResults.isEmpty() || selectedSearchIndex < 0) {
			searchCounter.setVisibility(View.GONE);
		} else {
			searchCounter.setVisibility(View.VISIBLE);
			searchCounter.setText(getString(
					id.weldelin.kbk1011261.R.string.search_counter,
					selectedSearchIndex + 1,
					searchResults.size()
			));
		}
	}

	/**
	 * Renders search hits from the shared result list, highlighting the row at selectedIndex;
	 * ContentReaderClickListener receives the row position on click.
	 */
	public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder> {

		public final ArrayList<HashMap<String, String>> items;
		public int selectedIndex = -1;

		public final SearchItemListener listener;

		public SearchResultAdapter(ArrayList<HashMap<String, String>> items, SearchItemListener listener) {
			this.items = items;
			this.listener = listener;
		}

		@NonNull
		@Override
		public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View v = getLayoutInflater().inflate(id.weldelin.kbk1011261.R.layout.item_hasil_cari, parent, false);
			return new SearchViewHolder(v);
		}

		@Override
		public final void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
			HashMap<String, String> item = items.get(position);
			// The stored page is zero-based, so 1 is added for display.
			int page = Integer.parseInt(item.get("page")) + 1;
			String snippet = item.get("snippet");

			holder.snippetView.setText(snippet);
			String pageLabel = getString(id.weldelin.kbk1011261.R.string.page_label);
			holder.pageLabelView.setText(pageLabel + " " + page);

			int bgRes = (position == selectedIndex)
					? id.weldelin.kbk1011261.R.drawable.bg_search_item_selected
					: id.weldelin.kbk1011261.R.drawable.bg_search_item_normal;

			holder.itemView.setBackgroundResource(bgRes);
			holder.itemView.setOnClickListener(new ContentReaderClickListener(this, position));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		public class SearchViewHolder extends RecyclerView.ViewHolder {
			public final View itemView;
			public final TextView snippetView;
			public final TextView pageLabelView;

			public SearchViewHolder(View v) {
				super(v);
				itemView = v.findViewById(id.weldelin.kbk1011261.R.id.searchItemRoot);
				snippetView = v.findViewById(id.weldelin.kbk1011261.R.id.searchSnippet);
				pageLabelView = v.findViewById(id.weldelin.kbk1011261.R.id.searchPageLabel);
			}
		}
	}

	/**
	 * Converts a touch point into the displayed page view's own coordinates by removing the page
	 * offset and adding the reader scroll. Example: x 300, page left 100, scrollX 50 gives 250.
	 * Returns null when no page is displayed.
	 */
	private PointF getChildCoords(MotionEvent e) {
		PageView pageView = (PageView) readerView.getDisplayedView();
		if (pageView == null) return null;

		float childX = e.getX() - pageView.getLeft() + readerView.getScrollX();
		float childY = e.getY() - pageView.getTop() + readerView.getScrollY();

		return new PointF(childX, childY);
	}

	public void setReadingTheme(int themeId) {

		themeMode = themeId;
		// Theme 2 is dark, theme 1 is sepia and any other value is light. The sepia branch
		// recolours only the root, toolbar, bottom bar and two text views, while the other branch
		// also retints icons, floating buttons and the status bar.
		isDarkMode = (themeMode == 2);

		if (themeId == 1) {
			setGrayscale(true);

			int bgColorInt = Color.parseColor("#F4ECD8");
			int textColor = Color.parseColor("#5D4037");

			findViewById(id.weldelin.kbk1011261.R.id.reader_root).setBackgroundColor(bgColorInt);

			if (toolbar != null) toolbar.setBackgroundColor(bgColorInt);
			bottomBar.setBackgroundColor(Color.parseColor("#F2E8D5"));

			titleView.setTextColor(textColor);
			pageCountView.setTextColor(textColor);

			isDarkMode = false;
		} else {
			setGrayscale(false);

			// Color inversion used for the dark theme
			ColorMatrix invertMatrix = new ColorMatrix(new float[]{
					-1, 0, 0, 0, 255,
					0, -1, 0, 0, 255,
					0, 0, -1, 0, 255,
					0, 0, 0, 1, 0
			});
			Paint invertPaint = new Paint();
			invertPaint.setColorFilter(new ColorMatrixColorFilter(invertMatrix));

			// In dark mode each page view renders through the inversion paint: a channel value of
			// 200 becomes 255 - 200 = 55, and alpha is kept. The light theme removes the paint.
			for (int i = 0; i < readerView.getChildCount(); i++) {
				View child = readerView.getChildAt(i);
				if (isDarkMode) {
					child.setLayerType(View.LAYER_TYPE_HARDWARE, invertPaint);
				} else {
					child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
			}

			int bgColorInt = isDarkMode ? Color.parseColor("#121212") : Color.WHITE;
			int textColor = isDarkMode ? Color.WHITE : Color.BLACK;
			int iconTint = textColor;

			int barColor = isDarkMode ? Color.parseColor("#1E1E1E") : Color.WHITE;

			findViewById(id.weldelin.kbk1011261.R.id.reader_root).setBackgroundColor(bgColorInt);

			titleView.setTextColor(textColor);

			if (toolbar != null) {
				toolbar.setBackgroundColor(bgColorInt);
				toolbar.setTitleTextColor(textColor);

				if (toolbar.getNavigationIcon() != null) {
					toolbar.getNavigationIcon().setTint(iconTint);
				}

				Menu menu = toolbar.getMenu();
				for (int i = 0; i < menu.size(); i++) {
					MenuItem item = menu.getItem(i);
					if (item.getIcon() != null) {
						item.getIcon().setTint(iconTint);
					}
				}

				// Rebuilding the options menu runs onCreateOptionsMenu, which tints the bookmark
				// icon for the new mode.
				invalidateOptionsMenu();
			}

			if (bottomBar != null) bottomBar.setBackgroundColor(barColor);

			if (actionButtonOne != null) {
				actionButtonOne.setColorFilter(iconTint);
			}

			if (actionButtonTwo != null) {
				actionButtonTwo.setColorFilter(iconTint);
			}
			if (actionButtonThree != null) {
				actionButtonThree.setColorFilter(iconTint);
			}

			int fabBg = isDarkMode ? Color.parseColor("#333333") : Color.WHITE;
			int fabIcon = isDarkMode ? Color.WHITE : Color.BLACK;

			setFabTint(fabMenuMain, fabBg, fabIcon);
			setFabTint(fabThemeToggle, fabBg, fabIcon);
			setFabTint(fabMenuButton3, fabBg, fabIcon);
			setFabTint(fabMenuButton2, fabBg, fabIcon);
			setFabTint(fabMenuButton4, fabBg, fabIcon);
			setFabTint(fabThemeToggle, fabBg, fabIcon);
			setFabTint(fabMenuButton5, fabBg, fabIcon);
			setFabTint(fabMenuButton1, fabBg, fabIcon);

			pageCountView.setTextColor(textColor);

			if (percentView != null) {
				if (isDarkMode) {
					percentView.setTextColor(Color.parseColor("#64B5F6"));
				} else {
					int sliderActiveColor = ContextCompat.getColor(activity,id.weldelin.kbk1011261.R.color.primary);
					percentView.setTextColor(sliderActiveColor);
				}
			}

			getWindow().setStatusBarColor(bgColorInt);
			View decor = getWindow().getDecorView();

			if (isDarkMode) {
				// With the light-status-bar flag cleared the status bar icons are drawn light, to
				// suit the dark background; the light theme sets the flag so they are drawn dark.
				decor.setSystemUiVisibility(0);
			} else {
				decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}

		if (fabThemeToggle != null) {
			if (isDarkMode) {
				fabThemeToggle.setImageResource(id.weldelin.kbk1011261.R.drawable.ic_dark);
			} else {
				fabThemeToggle.setImageResource(id.weldelin.kbk1011261.R.drawable.ic_light);
			}
		}
	}

	/**
	 * Opening makes all six buttons visible and animates them to full scale, and rotates the main
	 * button to 180 degrees. Closing animates them to zero and gives each its own end task. The
	 * flag flips as soon as the animations start, so a quick second tap reverses the menu from
	 * wherever the animation has reached.
	 */
	public void toggleFabMenu() {
		if (!isFabMenuOpen) {
			fabMenuMain.animate().rotation(180f).setDuration(300L).start();

			fabMenuButton1.setVisibility(View.VISIBLE);
			fabMenuButton2.setVisibility(View.VISIBLE);
			fabMenuButton3.setVisibility(View.VISIBLE);
			fabMenuButton4.setVisibility(View.VISIBLE);
			fabMenuButton5.setVisibility(View.VISIBLE);
			fabThemeToggle.setVisibility(View.VISIBLE);

			AppUtils.animateView(fabMenuButton1, -10f, 1f, 1f, 1f).setDuration(300L).start();
			AppUtils.animateView(fabMenuButton2, -10f, 1f, 1f, 1f).setDuration(300L).start();
			AppUtils.animateView(fabMenuButton4, -10f, 1f, 1f, 1f).setDuration(300L).start();
			AppUtils.animateView(fabMenuButton3, -10f, 1f, 1f, 1f).setDuration(300L).start();
			AppUtils.animateView(fabThemeToggle, -10f, 1f, 1f, 1f).setDuration(300L).start();
			AppUtils.animateView(fabMenuButton5, -10f, 1f, 1f, 1f).setDuration(300L).start();
		} else {
			fabMenuMain.animate().rotation(0f).setDuration(300L).start();

			AppUtils.animateView(fabMenuButton1, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 7)).start();
			AppUtils.animateView(fabMenuButton2, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 8)).start();
			AppUtils.animateView(fabMenuButton5, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 9)).start();
			AppUtils.animateView(fabMenuButton3, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 10)).start();
			AppUtils.animateView(fabThemeToggle, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 11)).start();
			AppUtils.animateView(fabMenuButton4, 0f, 0f, 0f, 0f).setDuration(300L).withEndAction(new ContentReaderTask(this, 12)).start();

		}
		isFabMenuOpen = !isFabMenuOpen;
	}

	/**
	 * Decrypts the stored book into memory and sets up the viewer, but only the first time, while
	 * readerView is still null; later calls just hide the download layout and the floating menu.
	 */
	public static void openLocalFile(ContentReader reader) {
		reader.downloadLayout.setVisibility(View.GONE);
		reader.fabMenuContainer.setVisibility(View.GONE);
		Context context = reader.activity;
		File file = new File(context.getFilesDir(), reader.fileName);
		if (file.exists()) {
			try {
				byte[] buffer = FileUtils.decryptFile(file.getPath());

				if (reader.readerView == null) {
					reader.readerView = reader.findViewById(id.weldelin.kbk1011261.R.id.preview_content);

					// Initialize LOCAL MuPDF Instance for Reader View
					reader.pdfCore = new MuPDFCore(buffer, "application/pdf");

					// Highlights are written into the document before the adapter is attached, so
					// the first rendered pages already show them.
					if (reader.highlights.length() > 0) reader.applyHighlights();

					reader.readerView.setAdapter(new PageAdapter(context, reader.pdfCore));
					reader.readerView.setVisibility(View.VISIBLE);

					GestureDetector detector =
							new GestureDetector(reader, new ReaderGestureListener(reader));

					reader.readerView.setOnTouchListener(new ReaderTouchListener(reader, detector));

					// Bookmarks are loaded before the icon update so the flag matches the opening
					// page.
					reader.loadBookmarks();
					reader.updateBookmarkIcon();

					new Handler(Looper.getMainLooper()).postDelayed(
							new ContentReaderTask(reader, 0)
							, 200);

					reader.readerView.setOnPageChangeListener(new ReaderPageChangeListener(reader));
					// The opening page is set after the page-change listener is attached, so the
					// listener also sees this first change; a requested jump runs as its own task
					// 200 ms later.
					reader.readerView.setDisplayedViewIndex(reader.pageIndex);
					if (reader.hasPendingGoto) {
						new Handler(Looper.getMainLooper()).postDelayed(
								new ContentReaderTask(reader, 1)
								, 200);
					}

					// The loan timer runs only for borrowing sessions and must have been created
					// earlier on that path.
					if (!reader.isReadOnly) reader.inactivityTimer.start();
				}
			} catch (Exception e) {
				AppUtils.logError("[READER]", e);
				Toast.makeText(context, reader.getString(id.weldelin.kbk1011261.R.string.error_unknown), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, reader.getString(id.weldelin.kbk1011261.R.string.file_not_found), Toast.LENGTH_SHORT).show();
		}
	}
}
