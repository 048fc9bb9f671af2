/*
 * Click handler that parses the row's "page" string and passes the number to the ThemedPageAdapter
 * listener's onPageSelected.
 */
package app.dialog;

import android.view.View;

import java.util.HashMap;

public class ThemedPageClickListener implements View.OnClickListener {
    public final PageListSheet.ThemedPageAdapter adapter;
    public final HashMap item;

    public ThemedPageClickListener(PageListSheet.ThemedPageAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.item = map;
    }

    @Override
    public final void onClick(View view) {
        String page = (String) item.get("page");
        // The boxed result unboxes to an int, so "3" gives 3, while a missing or non-numeric value
        // throws.
        int pageNumber = Integer.valueOf(page);

        adapter.listener.onPageSelected(pageNumber);
    }
}
