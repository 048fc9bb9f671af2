package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.dialog.PageListSheet;
import id.weldelin.kbk1011261.main.LocalReader;

import org.json.JSONException;
import id.weldelin.kbk1011261.R;

public class LocalReaderMenuClickListener implements View.OnClickListener {
    public final LocalReader reader;

    public LocalReaderMenuClickListener(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(View view) {
        // The FAB menu collapses even if building the sheet fails below.
        reader.toggleFabMenu();
        try {
            PageListSheet pageListDialog = new PageListSheet(reader.self);
            pageListDialog.setTitle(reader.getString(R.string.bookmarks));
            pageListDialog.setDarkMode(reader.nightMode);
            // A malformed bookmark array throws JSONException, which is only printed, and then no
            // sheet appears.
            pageListDialog.setData(reader.apiService.jsonArrayToList(reader.bookmarks));

            pageListDialog.setClickListener(new LocalReaderMenuListener(reader, pageListDialog));
            Dialog autoDialog = pageListDialog.dialog;
            if (autoDialog != null) autoDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
