/*
 * Collects the keyword's hits over the whole open document. Each page with at least one hit gives
 * a map of strings: the zero-based page, the keyword, a snippet made of the keyword between
 * ellipses, and a hit count. The full list then goes to the listener on the handler's thread.
 */
package app.listeners;

import android.os.Handler;

import com.artifex.mupdf.fitz.Quad;

import id.weldelin.kbk1011261.main.ContentReader;

import java.util.ArrayList;
import java.util.HashMap;

import app.search.SearchResultRunnable;

// Searches every page for the keyword and posts the matches back through the handler.
public final class PageSearchTask implements Runnable {
  public final String keyword;
  public final Handler handler;
  public final SearchResultsUpdater listener;
  public final ContentReader reader;

  public PageSearchTask(
      ContentReader reader,
      String keyword,
      Handler handler,
      SearchResultsUpdater listener
  ) {
    this.reader = reader;
    this.keyword = keyword;
    this.handler = handler;
    this.listener = listener;
  }

  @Override
  public final void run() {
    ArrayList<HashMap<String, String>> results = new ArrayList<>();
    // pdfCore must be open before this runs. Pages are searched in order from 0 to countPages
    // minus one.
    int totalPages = reader.pdfCore.countPages();
    for (int i = 0; i < totalPages; i++) {
      Quad[][] pageQuads = reader.pdfCore.searchPage(i, keyword);
      if (pageQuads != null && pageQuads.length > 0) {
        HashMap map = new HashMap<>();
        map.put("page", String.valueOf(i));
        map.put("keyword", keyword);
        map.put("snippet", "..." + keyword + "...");
        // count is the outer length of the page's result array, so a three-element result on page
        // 4 gives page "4" and count "3".
        map.put("count", String.valueOf(pageQuads.length));
        results.add(map);
      }
    }

    SearchResultRunnable postResult = new SearchResultRunnable(
        10, listener, results);
    // All results are posted in one batch after the last page, so the listener gets nothing until
    // the whole document has been searched.
    handler.post(postResult);
  }
}
