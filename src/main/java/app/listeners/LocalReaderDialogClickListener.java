/*
 * Opens the page sheet for LocalReader: it toggles the floating menu, builds a PageSheet backed by
 * LocalReaderPageUpdater and the nightMode flag, loads the highlight list into it and shows it.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.dialog.PageSheet;
import id.weldelin.kbk1011261.main.LocalReader;

public class LocalReaderDialogClickListener implements View.OnClickListener {
    public final LocalReader reader;

    public LocalReaderDialogClickListener(LocalReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(View view) {
        reader.toggleFabMenu();
        PageSheet pageDialog = new PageSheet(reader.activity, new LocalReaderPageUpdater(reader), reader.nightMode);
        // If converting the highlights fails, the exception is printed and no sheet appears.
        try {
            pageDialog.setData(reader.apiService.jsonArrayToList(reader.highlightList));
            Dialog autoDialog = pageDialog.dialog;
            if (autoDialog != null) autoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
