/*
 * Closes the floating action menu and opens a citation dialog for the current book. The dialog
 * follows the reader's dark mode and gets a CitationCopier tied to the reader as its result
 * handler.
 */
package app.listeners;

import android.view.View;

import app.dialog.CitationDialog;
import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderOptionsClick implements View.OnClickListener
    {
        public final ContentReader reader;

        public ContentReaderOptionsClick(ContentReader outer) { reader = outer; }

        @Override
        public final void onClick(View view) {
            reader.toggleFabMenu();
            CitationDialog extractDialog = new CitationDialog(reader.activity, reader.isDarkMode, new CitationCopier(reader));
            extractDialog.setData(reader.bookData);
            extractDialog.create().show();
        }
    }
