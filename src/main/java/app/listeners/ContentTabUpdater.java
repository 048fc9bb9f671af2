/*
 * Fills the reader's side panel for whichever tab is selected. It reads the selected tab and the
 * page the reader is showing. From these it builds a fresh list of outline items: the PDF outline,
 * a fixed menu, the bookmarks or the highlights. That list goes to the first adapter in the shared
 * array. The empty-state text comes from the same branch, and the list and the empty view swap
 * visibility depending on whether any item was built.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.OutlineActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import id.weldelin.kbk1011261.R;

// Rebuilds the reader's side panel list for the selected tab.
public final class ContentTabUpdater implements Runnable {
  public final TabLayout tabLayout;
  public final ContentReader.OutlineAdapter[] adapters;
  public final TextView emptyView;
  public final RecyclerView recyclerView;
  public final ContentReader reader;

  public ContentTabUpdater(
      ContentReader reader,
      TabLayout tabLayout,
      ContentReader.OutlineAdapter[] adapters,
      TextView emptyView,
      RecyclerView recyclerView
  ) {
    this.reader = reader;
    this.tabLayout = tabLayout;
    this.adapters = adapters;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void run() {
    // Tab position picks the panel: 0 is the outline, 1 a fixed three-entry list, 3 the bookmarks,
    // and any other position the highlights.
    int index = tabLayout.getSelectedTabPosition();
    ArrayList<ContentReader.OutlineItem> items = new ArrayList<>();
    // This displayed page index is used to mark the matching item as selected in every branch
    // except the fixed menu.
    int currentPage = reader.readerView.getDisplayedViewIndex();
    String message = "";
    if (index == 0) {
      message = reader.getString(R.string.outline_empty);
      // Without a loaded document or an outline the list stays empty, so the outline_empty message
      // is shown.
      if (reader.pdfCore != null && reader.pdfCore.hasOutline()) {
        for (OutlineActivity.Item item : reader.pdfCore.getOutline()) {
          boolean isBookmarked = false;
          if (reader.bookmarks != null) {
            // Each outline entry scans all bookmarks for the same page. A bookmark that is not an
            // object, or has no "page", is skipped.
            for (int i = 0; i < reader.bookmarks.length(); i++) {
              try {
                if (reader.bookmarks.getJSONObject(i).getInt("page") == item.page) {
                  isBookmarked = true;
                  break;
                }
              } catch (JSONException ignored) {
              }
            }
          }
          ContentReader.OutlineItem outlineItem = new ContentReader.OutlineItem(item.title, item.page, isBookmarked);
          outlineItem.isSelected = (item.page == currentPage);
          items.add(outlineItem);
        }
      }
    } else if (index == 1) {
      message = "";
      // These three entries carry 1, 2 and 3 in the page slot and get no selection mark.
      items.add(new ContentReader.OutlineItem(reader.getString(R.string.report), 1));
      items.add(new ContentReader.OutlineItem(reader.getString(R.string.text_size), 2));
      items.add(new ContentReader.OutlineItem(reader.getString(R.string.citation), 3));
    } else if (index == 3) {
      message = reader.getString(R.string.bookmarks_empty);
      if (reader.bookmarks != null && reader.bookmarks.length() > 0) {
        List<Integer> pageNumbers = new ArrayList<>();
        for (int i = 0; i < reader.bookmarks.length(); i++) {
          try {
            pageNumbers.add(reader.bookmarks.getJSONObject(i).getInt("page"));
          } catch (JSONException error) {
            error.printStackTrace();
          }
        }

        // Sorting before the LinkedHashSet gives pages in ascending order with duplicates dropped,
        // so pages 7, 2, 7 yield entries for 2 and 7.
        Collections.sort(pageNumbers);
        Set<Integer> uniquePages = new LinkedHashSet<>(pageNumbers);
        for (Integer page : uniquePages) {
          // Pages are zero-based here, so a bookmark on page 4 is labelled with the bookmark_page
          // text followed by 5.
          String bookmarkText = reader.getString(R.string.bookmark_page) + " " + (page + 1);
          ContentReader.OutlineItem outlineItem =
              new ContentReader.OutlineItem(bookmarkText, page, true);
          outlineItem.isSelected = (page == currentPage);
          items.add(outlineItem);
        }
      }
    } else {
      message = reader.getString(R.string.highlights_empty);
      if (reader.highlights != null) {
        for (int i = 0; i < reader.highlights.length(); i++) {
          try {
            JSONObject highlight = reader.highlights.getJSONObject(i);
            int page = highlight.getInt("page");
            String note = highlight.optString("note", "");
            String text = highlight.optString("text", "");
            // The label is the note. If the note is empty it is the highlighted text, and if that
            // is also empty it is the untitled string.
            String displayText = note.isEmpty() ? (text.isEmpty() ? reader.getString(R.string.highlight_untitled) : text) : note;
            ContentReader.OutlineItem outlineItem =
                new ContentReader.OutlineItem(displayText, page, false);
            outlineItem.isSelected = (page == currentPage);
            // The highlight's id is kept in the item's note field, and it is empty when the
            // highlight has none.
            outlineItem.note = highlight.optString("id", "");
            items.add(outlineItem);
          } catch (JSONException error) {
            error.printStackTrace();
          }
        }
      }
    }

    // Only slot 0 of the array is used. While it is null the list is not updated, but the empty
    // view and the list visibility still follow the items built.
    if (adapters[0] != null) {
      adapters[0].items = items;
      adapters[0].notifyDataSetChanged();
    }

    emptyView.setText(message);
    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
  }
}
