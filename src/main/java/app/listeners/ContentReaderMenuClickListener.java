/*
 * Opens the reader's page sheet: the click first toggles the floating menu, then builds a
 * PageSheet with ReaderCallbacks and the dark-mode flag, fills it from the reader's highlights
 * converted to a list, and shows it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.dialog.PageSheet;
import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderMenuClickListener implements View.OnClickListener {
    public final ContentReader reader;
    public ContentReaderMenuClickListener(ContentReader reader) { this.reader = reader; }

    @Override
    public final void onClick(View view) {
        reader.toggleFabMenu();
        PageSheet pageDialog = new PageSheet(reader.activity, new ReaderCallbacks(reader), reader.isDarkMode);
        // If the conversion fails, the exception is printed and the sheet is not shown.
        try {
            pageDialog.setData(reader.apiClient.jsonArrayToList(reader.highlights));
            Dialog autoDialog = pageDialog.dialog;
            if (autoDialog != null) autoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
