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
        LocalReader r = reader;
        try {
            if (json.getInt("code") != 200) {
                LocalReader.showMessageDialog(r, json.optString("msg", ""));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            r.activity_book_reader_mupdf_tab_title.setText(data.optString("judul", ""));
            r.pendingSearchQuery = data.optString("bahasa", "id");
            r.comment_option = "1".equals(json.optString("bacakan", "0"));
            File file = new File(r.getFilesDir(), data.getString("filename"));
            r.documentPath = file.getPath();
            if (file.exists()) {
                open();
            } else {
                // Fetched into the app's files on the session's client, as ContentReader.downloadFile does.
                Request request = new Request.Builder().url(json.getString("url")).build();
                r.apiService.httpClient.newCall(request).enqueue(new FileDownloadCallback(r.apiService, new NetworkCallback() {
                    @Override
                    public void onFailure(IOException e) {
                        DatabaseHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LocalReader.showMessageDialog(r, String.valueOf(e.getMessage()));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            if (response.code() != 200) {
                                throw new IOException(response.code() + " " + response.message());
                            }
                            DatabaseHelper.encryptToFile(response.body().bytes(), file);
                            DatabaseHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    open();
                                }
                            });
                        } catch (IOException e) {
                            onFailure(e);
                        }
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LocalReader.showMessageDialog(r, String.valueOf(e.getMessage()));
        }
    }

    /** Opens the stored book at documentPath with its highlights, bookmarks and last page. */
    public final void open() {
        LocalReader r = reader;
        try {
            r.core = new MuPDFCore(FileUtils.decryptFile(r.documentPath), "application/pdf");
            r.pageCount = r.core.countPages();
            String stored = r.apiService.getHighlights(r.apiService.getUID(), r.storageKey);
            r.highlightList = new JSONArray(stored == null || stored.equals("-") || stored.isEmpty() ? "[]" : stored);
            r.buildHighlightMap();
            r.bookmarks = new JSONArray(r.getSharedPreferences("reader_bookmarks", 0).getString(r.storageKey, "[]"));
            r.buildBookmarksSet();
            r.currentPage = r.getSharedPreferences("reader_last_page", 0).getInt(r.storageKey, 0);

            r.readerView = new ReaderView(r);
            ((ViewGroup) r.findViewById(R.id.reader_bottom_part_one).getParent().getParent()).addView(r.readerView, 0);
            r.readerView.setAdapter(new PageAdapter(r, r.core));
            r.readerView.setOnPageChangeListener(new LocalReaderPageChangeListener(r));
            r.readerView.setOnTouchListener(new LocalReaderTouchListener(r, new GestureDetector(r, new LocalReaderGestureListener(r))));
            r.sliderPageIndex.setValueFrom(0f);
            r.sliderPageIndex.setValueTo(Math.max(r.pageCount - 1, 1));
            r.sliderPageIndex.setStepSize(1f);
            r.sliderPageIndex.addOnChangeListener(new LocalReaderSliderListener(r));
            r.readerView.setDisplayedViewIndex(Math.min(r.currentPage, r.pageCount - 1));
            r.updatePageIndicator(r.readerView.getDisplayedViewIndex());
            r.activity_book_reader_mupdf_indicator.setVisibility(View.VISIBLE);
            r.progressbar.setVisibility(View.GONE);

            r.activity_book_reader_mupdf_fab_addbookmark.setOnClickListener(new LocalReaderMenuClickListener(r));
            r.activity_book_reader_mupdf_fab_comment.setOnClickListener(new LocalReaderDialogClickListener(r));
            r.activity_book_reader_mupdf_fab_addnote.setOnClickListener(new LocalReaderNoteClickListener(r));
            r.activity_book_reader_mupdf_fab_read_url.setOnClickListener(new NightModeToggleListener(r));
            r.dialog = new SpeechDialog(r, new LocalReaderSpeechOwner(r)).create();
            r.tts = new TextToSpeech(r, new LocalReaderTtsInitListener(r));
        } catch (Exception e) {
            e.printStackTrace();
            LocalReader.showMessageDialog(r, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final void onError(JSONObject json) {
        LocalReader.showMessageDialog(reader, json.optString("msg", ""));
    }
}
