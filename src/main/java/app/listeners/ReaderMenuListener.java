/*
 * One click handler for LocalReader's navigation and text-selection menu, its behaviour fixed by
 * the menuAction given at construction. Actions 0 and 1 page back and forward, and 2 shows the FAB
 * layout and toggles its menu. Actions 3 to 6 copy the selected text, open the size dialog, speak
 * it or share it. Action 7 and above add an annotation for the selected text on selectedPageIndex
 * using highlightQuads. Every action from 3 up dismisses the text popup afterwards.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Toast;

import app.dialog.TextSizeDialog;
import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.R;

public final class ReaderMenuListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 11, negatives included, falls to the default red highlight.
     */
    public final int menuAction;
    public final LocalReader reader;

    public ReaderMenuListener(LocalReader reader, int menuAction) {
        this.menuAction = menuAction;
        this.reader = reader;
    }

    @Override
    public final void onClick(View view) {
        switch (menuAction) {
            case 0: {
                // Does nothing while readerView is null; the same holds for case 1.
                if (reader.readerView != null) reader.readerView.moveToPrevious();
                break;
            }
            case 1: {
                if (reader.readerView != null) reader.readerView.moveToNext();
                break;
            }
            case 2: {
                // The FAB layout is made visible before the toggle and is left as it is if already
                // shown.
                if (reader.activity_book_reader_mupdf_fab_layout.getVisibility() != View.VISIBLE) {
                    reader.activity_book_reader_mupdf_fab_layout.setVisibility(View.VISIBLE);
                }
                reader.toggleFabMenu();
                break;
            }
            case 3: {
                Context context = reader.activity;
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies selectedText as plain text under the clip label "Bookshelf".
                ClipData clip = ClipData.newPlainText("Bookshelf", reader.selectedText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, reader.getString(R.string.copied_text), Toast.LENGTH_SHORT).show();
                reader.popupText.dismiss();
                break;
            }
            case 4: {
                // The size dialog reports back through a LocalReaderNoteCallback on this reader.
                new TextSizeDialog(reader.activity,
                        new LocalReaderNoteCallback(reader)
                ).create().show();
                reader.popupText.dismiss();
                break;
            }
            case 5: {
                // Speech starts only when ttsAllowed is set; the popup is dismissed either way.
                if (reader.ttsAllowed) {
                    // QUEUE_FLUSH drops any speech still queued, so the new selection replaces
                    // whatever was being read.
                    reader.dialog.show();
                    reader.tts.speak(reader.selectedText, TextToSpeech.QUEUE_FLUSH,
                            null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                }
                reader.popupText.dismiss();
                break;
            }
            case 6: {
                String highlight = reader.selectedText;
                // A null or blank selection shares nothing, but the popup is still dismissed.
                if (highlight != null && !highlight.trim().isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, reader.selectedText);
                    reader.startActivity(Intent.createChooser(intent, reader.getString(R.string.share_via)));
                }
                reader.popupText.dismiss();
                break;
            }
            case 7: {
                // Cases 7 to 11 and the default share one pattern: read the colour's float
                // components, store a highlight JSON with a kind number and the colour resource id
                // through addHighlight, then call requestPageQuads with a code and those
                // components. Only kind and code differ: 7 uses 2 and 9, 8 uses 3 and 11, and the
                // rest use 1 and 8.
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.underline_color);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 2, R.color.underline_color));
                reader.requestPageQuads(9, c);
                reader.popupText.dismiss();
                break;
            }
            case 8: {
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.strikeout_color);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 3, R.color.strikeout_color));
                reader.requestPageQuads(11, c);
                reader.popupText.dismiss();
                break;
            }
            case 9: {
                // Cases 9, 10, 11 and the default differ only in colour: yellow, green, blue and
                // red.
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.highlight_yellow);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 1, R.color.highlight_yellow));
                reader.requestPageQuads(8, c);
                reader.popupText.dismiss();
                break;
            }
            case 10: {
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.highlight_green);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 1, R.color.highlight_green));
                reader.requestPageQuads(8, c);
                reader.popupText.dismiss();
                break;
            }
            case 11: {
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.highlight_blue);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 1, R.color.highlight_blue));
                reader.requestPageQuads(8, c);
                reader.popupText.dismiss();
                break;
            }
            default: {
                float[] c = reader.apiService.colorComponents(reader.activity, R.color.highlight_red);
                reader.addHighlight(reader.apiService.buildHighlightJson(reader.selectedPageIndex,
                        reader.selectedText, "",
                        reader.highlightQuads, 1, R.color.highlight_red));
                reader.requestPageQuads(8, c);
                reader.popupText.dismiss();
                break;
            }
        }
    }
}
