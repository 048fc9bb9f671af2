/*
 * Click handler that parses the item's "page" string as an int and hands it to the adapter
 * listener's onPageSelected.
 */
package app.dialog;

import android.view.View;

import java.util.HashMap;

public class PageClickListener implements View.OnClickListener {
    public final PageSheet.PageAdapter adapter;
    public final HashMap item;

    public PageClickListener(PageSheet.PageAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.item = map;
    }

    @Override
    public final void onClick(View view) {
        String page = (String) item.get("page");
        // For example, "12" becomes 12. A missing or non-numeric value throws
        // NumberFormatException here, and nothing catches it.
        int pageNumber = Integer.parseInt(page);

        adapter.listener.onPageSelected(pageNumber);
    }
}
