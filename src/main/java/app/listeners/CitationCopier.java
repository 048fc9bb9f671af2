/*
 * Copies a book citation from the reader's book data to the clipboard as an HTML clip with a
 * plain-text form, then shows a confirmation toast.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.widget.Toast;

import app.dialog.CitationHost;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.R;

public class CitationCopier implements CitationHost {

    public final ContentReader reader;

    public CitationCopier(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void copyCitation(String formatKey) {
        // Any failure, such as formatKey missing from bookData, is swallowed, so nothing is copied
        // and no toast appears.
        try {
            String citation = reader.bookData.getString(formatKey);
            ClipboardManager clipboard = (ClipboardManager) reader.
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // Html.fromHtml renders the markup away to give the plain text, while the raw HTML
            // string is kept as the clip's HTML text.
            ClipData clip = ClipData.newHtmlText("Book Citation", Html.
                    fromHtml(citation, Html.FROM_HTML_MODE_LEGACY).toString(), citation);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(reader.activity, reader.
                        getString(R.string.copied_citation), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
