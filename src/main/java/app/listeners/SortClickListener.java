/*
 * Sorts the publisher's content list by its judul field in ascending order, redraws the list and
 * closes the bottom sheet.
 */
package app.listeners;

import android.view.View;

import app.download.JsonComparator;
import id.weldelin.kbk1011261.main.PublisherContent;

import java.util.Collections;

public class SortClickListener implements View.OnClickListener {

    public final PublisherContent content;

    public SortClickListener(PublisherContent content) {
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        try {
            // An empty list skips the sort. Any exception is only logged, and it also skips the
            // dismiss below.
            if (content.contents.size() > 0) {
                Collections.sort(content.contents, new JsonComparator("judul",
                        "asc"));
                content.adapter.notifyDataSetChanged();
            }
            content.bottomSheet.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
