package app.listeners;

import android.view.View;

import app.dialog.CitationDialog;
import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderOptionsClick implements View.OnClickListener
    {
        public final ContentReader pg;

        public ContentReaderOptionsClick(ContentReader outer) { pg = outer; }

        @Override
        public final void onClick(View view) {
            // The menu closes before the dialog opens.
            final ContentReader p = pg;
            p.toggleFabMenu();
            // The citation dialog follows the reader's dark mode and gets the current bookData.
            CitationDialog extractDialog = new CitationDialog(p.activity, p.isDarkMode, new CitationCopier(p));
            extractDialog.setData(p.bookData);
            extractDialog.create().show();
        }
    }
