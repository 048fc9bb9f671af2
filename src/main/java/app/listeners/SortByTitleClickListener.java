/*
 * Sorts the publisher content list with a JsonComparator on the judul field in desc order,
 * refreshes the adapter, and closes the sort bottom sheet.
 */
package app.listeners;

import android.view.View;

import app.download.JsonComparator;
import id.weldelin.kbk1011261.main.PublisherContent;

import java.util.Collections;

public class SortByTitleClickListener implements View.OnClickListener {
    public final PublisherContent content;
    public SortByTitleClickListener(PublisherContent content) { this.content = content; }
    @Override public final void onClick(View view) {
        try {
            // An empty list skips the sort, but the sheet is still dismissed.
            if (content.contents.size() > 0) {
                Collections.sort(content.contents, new JsonComparator("judul", "desc"));
                content.adapter.notifyDataSetChanged();
            }
            content.bottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
