/*
 * Click handler that reads the string under "id" from one list item map and passes it to the
 * PageSheet adapter listener's onIdSelected.
 */
package app.dialog;

import android.view.View;

import java.util.HashMap;

public class IdClickListener implements View.OnClickListener {
    public final PageSheet.PageAdapter adapter;
    public final HashMap item;

    public IdClickListener(PageSheet.PageAdapter adapter, HashMap map) {
        this.adapter = adapter;
        this.item = map;
    }

    @Override
    public final void onClick(View view) {
        String id = (String) item.get("id");
        adapter.listener.onIdSelected(id);
    }
}
