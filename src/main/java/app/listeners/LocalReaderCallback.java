/*
 * Handles the reply to LocalReader's reading request and then builds the reader on that activity.
 * onResponse fills the title, language and speech permission, and points documentPath at a file in
 * the app's private files directory. It then opens that file at once, or first downloads it with
 * the session's OkHttp client. The download is stored through DatabaseHelper.encryptToFile, and
 * open is then called on the main thread. open decrypts the file into a MuPDFCore, restores
 * highlights, bookmarks and last page, inserts a ReaderView and attaches the page, touch, slider,
 * button and speech listeners. A failure on either path ends in LocalReader.showMessageDialog with
 * the exception message.
 */
package app.listeners;

import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.SpeechDialog;
import app.download.DatabaseHelper;
import app.download.FileDownloadCallback;
import app.download.FileUtils;
import app.download.JsonCallback;
import app.download.NetworkCallback;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.viewer.MuPDFCore;
import id.weldelin.kbk1011261.viewer.PageAdapter;
import id.weldelin.kbk1011261.viewer.ReaderView;

import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to the local reading request: opens the stored (encrypted) book named by data.filename,
 * fetched first from the reply's url when the device doesn't hold it, restores highlights,
 * bookmarks and the last page under storageKey, and wires the reader's listeners. A refusal shows
 * the server's message and closes the reader.
 */
public class LocalReaderCallback implements JsonCallback {
    public final LocalReader reader;

    public LocalReaderCallback(LocalReader reader) { this.reader = reader; }

    @Override
    public final void onResponse(JSONObject json) {
        try {
            // A code other than 200 stops before anything on the reader changes, showing the
            // server message, or an empty one when it is absent.
            if (json.getInt("code") != 200) {
                LocalReader.showMessageDialog(reader, json.optString("msg", ""));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            reader.activity_book_reader_mupdf_tab_title.setText(data.optString("judul", ""));
            reader.language = data.optString("bahasa", "id");
            // "bacakan" is read from the top level of the reply, not from data. Only the exact
            // text "1" allows speech, so a missing key or "0" turns it off.
            reader.ttsAllowed = "1".equals(json.optString("bacakan", "0"));
            File file = new File(reader.getFilesDir(), data.getString("filename"));
            // Set before the branch, so open reads the same path whether it runs now or after the
            // download.
            reader.documentPath = file.getPath();
            if (file.exists()) {
                open();
            } else {
                // Fetched into the app's files on the session's client, as ContentReader.downloadFile does.
                Request request = new Request.Builder().url(json.getString("url")).build();
                // The network callbacks post their UI work through DatabaseHelper.runOnMainThread
                // instead of touching views directly.
                reader.apiService.httpClient.newCall(request).enqueue(new FileDownloadCallback(reader.apiService, new NetworkCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        DatabaseHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LocalReader.showMessageDialog(reader, String.valueOf(e.getMessage()));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // A status other than 200 becomes an IOException so that it reaches
                            // onFailure. For example, a 404 with message Not Found is shown as
                            // "404 Not Found".
                            if (response.code() != 200) {
                                throw new IOException(response.code() + " " + response.message());
                            }
                            // The whole body is read into memory and then written through
                            // encryptToFile. Only after that does open run on the main thread.
                            DatabaseHelper.encryptToFile(response.body().bytes(), file);
                            DatabaseHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    open();
                                }
                            });
                        } catch (IOException e) {
                            // Read and write failures reuse onFailure, so the message dialog is
                            // shown on the main thread.
                            onFailure(e);
                        }
                    }
                }));
            }
        } catch (Exception e) {
            // This also covers a reply missing "data", "filename" or "url".
            e.printStackTrace();
            LocalReader.showMessageDialog(reader, String.valueOf(e.getMessage()));
        }
    }

    /** Opens the stored book at documentPath with its highlights, bookmarks and last page. */
    public final void open() {
        try {
            // The decrypted file goes straight to MuPDFCore as a PDF.
            reader.core = new MuPDFCore(FileUtils.decryptFile(reader.documentPath), "application/pdf");
            reader.pageCount = reader.core.countPages();
            String stored = reader.apiService.getHighlights(reader.apiService.getUID(), reader.storageKey);
            // A null, "-" or empty stored value counts as no highlights, so JSONArray parses "[]"
            // instead of failing.
            reader.highlightList = new JSONArray(stored == null || stored.equals("-") || stored.isEmpty() ? "[]" : stored);
            // buildHighlightMap and buildBookmarksSet read the arrays assigned just before them,
            // so those assignments must come first.
            reader.buildHighlightMap();
            // Bookmarks and the last page are kept per storageKey in private preference files
            // (mode 0). The defaults are an empty array and page 0.
            reader.bookmarks = new JSONArray(reader.getSharedPreferences("reader_bookmarks", 0).getString(reader.storageKey, "[]"));
            reader.buildBookmarksSet();
            reader.currentPage = reader.getSharedPreferences("reader_last_page", 0).getInt(reader.storageKey, 0);

            reader.readerView = new ReaderView(reader);
            ((ViewGroup) reader.findViewById(R.id.reader_bottom_part_one).getParent().getParent()).addView(reader.readerView, 0);
            reader.readerView.setAdapter(new PageAdapter(reader, reader.core));
            reader.readerView.setOnPageChangeListener(new LocalReaderPageChangeListener(reader));
            reader.readerView.setOnTouchListener(new LocalReaderTouchListener(reader, new GestureDetector(reader, new LocalReaderGestureListener(reader))));
            reader.sliderPageIndex.setValueFrom(0f);
            // The range runs from 0 to pageCount minus 1, raised to at least 1 because valueTo
            // must exceed valueFrom. A one-page book gets the range 0 to 1.
            reader.sliderPageIndex.setValueTo(Math.max(reader.pageCount - 1, 1));
            reader.sliderPageIndex.setStepSize(1f);
            reader.sliderPageIndex.addOnChangeListener(new LocalReaderSliderListener(reader));
            // Clamps the saved page to the book. For example, a saved page 12 in a 10-page book
            // opens index 9.
            reader.readerView.setDisplayedViewIndex(Math.min(reader.currentPage, reader.pageCount - 1));
            // Uses the index the view actually shows after clamping.
            reader.updatePageIndicator(reader.readerView.getDisplayedViewIndex());
            reader.activity_book_reader_mupdf_indicator.setVisibility(View.VISIBLE);
            // Hidden only once setup has reached this point. An earlier failure leaves the
            // progress bar visible behind the message dialog.
            reader.progressbar.setVisibility(View.GONE);

            reader.activity_book_reader_mupdf_fab_addbookmark.setOnClickListener(new LocalReaderMenuClickListener(reader));
            reader.activity_book_reader_mupdf_fab_comment.setOnClickListener(new LocalReaderDialogClickListener(reader));
            reader.activity_book_reader_mupdf_fab_addnote.setOnClickListener(new LocalReaderNoteClickListener(reader));
            reader.activity_book_reader_mupdf_fab_read_url.setOnClickListener(new NightModeToggleListener(reader));
            reader.dialog = new SpeechDialog(reader, new LocalReaderSpeechOwner(reader)).create();
            // TextToSpeech starts up in the background and reports to LocalReaderTtsInitListener.
            // It is created after the speech dialog.
            reader.tts = new TextToSpeech(reader, new LocalReaderTtsInitListener(reader));
        } catch (Exception e) {
            e.printStackTrace();
            LocalReader.showMessageDialog(reader, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final void onError(JSONObject json) {
        // optString defaults to "", so an error reply without "msg" shows an empty message. No
        // logout is broadcast here.
        LocalReader.showMessageDialog(reader, json.optString("msg", ""));
    }
}
