/*
 * Handles clicks from ContentReader's buttons and selection popup, choosing the action by the
 * actionId fixed at construction. Ids 0 to 4 toggle the floating menu, open search, stop speech
 * and hide search, or page back and forward. Id 5 opens a bottom sheet with four tabs. Ids 6 to 9
 * copy-check, resize, speak or share the selected text. Ids 10 to 14 and any other id add a
 * coloured highlight.
 */
package app.listeners;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.TextSizeDialog;
import app.download.DatabaseHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.main.ReaderMenuHolder;
import id.weldelin.kbk1011261.viewer.ReaderView;

import java.util.ArrayList;

import okhttp3.FormBody;

public final class ReaderMenuClickListener implements View.OnClickListener {
    /**
     * Each instance serves one control; any id above 14 falls through to the red highlight.
     */
    public final int actionId;
    public final ContentReader reader;

    public ReaderMenuClickListener(ContentReader contentReader, int actionId) {
        this.actionId = actionId;
        this.reader = contentReader;
    }

    @Override
    public final void onClick(View view) {
        String pageLabel;
        switch (this.actionId) {
            case 0:
                reader.toggleFabMenu();
                return;
            case 1:
                reader.toggleFabMenu();
                reader.showSearchDialog();
                return;
            // A null speech engine or search bar is skipped rather than treated as an error.
            case 2:
                TextToSpeech textToSpeech = reader.tts;
                if (textToSpeech != null) {
                    textToSpeech.stop();
                }
                View searchBar = reader.searchBar;
                if (searchBar != null) {
                    searchBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 3:
                // Both paging cases do nothing while readerView is null.
                ReaderView readerView = reader.readerView;
                if (readerView != null) {
                    readerView.moveToPrevious();
                    return;
                }
                return;
            case 4:
                ReaderView nextReaderView = reader.readerView;
                if (nextReaderView != null) {
                    nextReaderView.moveToNext();
                    return;
                }
                return;
            case 5:
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(reader);
                View inflate = reader.getLayoutInflater().inflate(id.weldelin.kbk1011261.R.layout.bottom_sheet_content, null);
                bottomSheetDialog.setContentView(inflate);
                TabLayout tabLayout = inflate.findViewById(id.weldelin.kbk1011261.R.id.tabPanel);
                RecyclerView recyclerView = inflate.findViewById(id.weldelin.kbk1011261.R.id.listContent);
                TextView textView = inflate.findViewById(id.weldelin.kbk1011261.R.id.jumHalaman);
                // Clearing first means the sheet has exactly these four tabs, in this order,
                // whatever tabs the layout declared.
                tabLayout.removeAllTabs();
                tabLayout.addTab(tabLayout.newTab().setText(id.weldelin.kbk1011261.R.string.outline));
                tabLayout.addTab(tabLayout.newTab().setText("Aksi"));
                tabLayout.addTab(tabLayout.newTab().setText(id.weldelin.kbk1011261.R.string.annotations));
                tabLayout.addTab(tabLayout.newTab().setText(id.weldelin.kbk1011261.R.string.bookmarks));
                recyclerView.setLayoutManager(new LinearLayoutManager(reader));
                ArrayList arrayList = new ArrayList();
                // The adapter and the tab updater refer to each other. The updater gets a one-slot
                // array, the adapter is then built with a holder wrapping that updater, and the
                // adapter is stored in slot 0 so the updater can reach it.
                ContentReader.OutlineAdapter[] outlineAdapterArr = new ContentReader.OutlineAdapter[1];
                ContentTabUpdater contentTabUpdater = new ContentTabUpdater(reader, tabLayout, outlineAdapterArr, textView, recyclerView);
                ContentReader.OutlineAdapter outlineAdapter = reader.new OutlineAdapter(arrayList, new ReaderMenuHolder(reader, bottomSheetDialog, contentTabUpdater));
                outlineAdapterArr[0] = outlineAdapter;
                recyclerView.setAdapter(outlineAdapter);
                tabLayout.addOnTabSelectedListener(new TabReselectListener(reader, contentTabUpdater));
                // Fills the list for the selected tab before the sheet is shown.
                contentTabUpdater.run();
                bottomSheetDialog.show();
                return;
            // An empty or whitespace-only selection shows a toast and sends nothing. Otherwise the
            // selection is kept in textToCopy and a "check" request is posted with the content id
            // and page count. The popup is dismissed in both cases.
            case 6:
                String selection = reader.selectedText;
                if (selection == null || selection.trim().isEmpty()) {
                    Toast.makeText(reader.activity, id.weldelin.kbk1011261.R.string.no_text_selected, Toast.LENGTH_SHORT).show();
                } else {
                    reader.textToCopy = selection;
                    reader.progressDialog.show();
                    // pageCount is sent in the total field as a decimal string.
                    // ContentReaderResponseCallback handles the reply, and the progress dialog
                    // shown above is passed to the same request.
                    reader.apiClient.postRequest(reader.copyTextInfoUrl, new FormBody.Builder().add("type", "check").add("id_konten", reader.contentId).add("total", String.valueOf(reader.pageCount)).build(), new ContentReaderResponseCallback(reader), reader.progressDialog);
                }
                reader.popupWindow.dismiss();
                return;
            case 7:
                // The popup closes right after the dialog is shown, without waiting for a size to
                // be picked.
                new TextSizeDialog(reader.activity, new ReaderTextCallback(reader)).create().show();
                reader.popupWindow.dismiss();
                return;
            // Speaks only when ttsAllowed is set. QUEUE_FLUSH means anything
            // still being spoken is dropped.
            case 8:
                if (reader.ttsAllowed) {
                    reader.isReadingPage = false;
                    reader.tts.speak(reader.selectedText, TextToSpeech.QUEUE_FLUSH, null, TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
                }
                reader.popupWindow.dismiss();
                return;
            case 9:
                String shareText = reader.selectedText;
                // A null or blank selection shares nothing, but the popup still closes.
                if (shareText != null && !shareText.trim().isEmpty()) {
                    try {
                        // Pages before romanPage get a Roman label, and later pages are counted
                        // from romanPage. For example, with romanPage 4, page 2 gives toRoman(2),
                        // page 10 gives "6", and page 4 gives "0".
                        int page = Integer.parseInt(reader.pageNumber);
                        int romanPage = reader.romanPage;
                        if (page < romanPage) {
                            pageLabel = DatabaseHelper.toRoman(page);
                        } else {
                            pageLabel = String.valueOf(page - romanPage);
                        }
                        String quote = reader.selectedText + "\n\n Kutipan dari: \nAPLIKASI : " + reader.getString(id.weldelin.kbk1011261.R.string.app_name) + "\nJUDUL : " + reader.bookData.getString("judul") + "\nHALAMAN : " + pageLabel;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, quote);
                        reader.startActivity(Intent.createChooser(intent, reader.getString(id.weldelin.kbk1011261.R.string.share_via)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent fallbackIntent = new Intent(Intent.ACTION_SEND);
                        fallbackIntent.setType("text/plain");
                        fallbackIntent.putExtra(Intent.EXTRA_TEXT, reader.selectedText);
                        reader.startActivity(Intent.createChooser(fallbackIntent, reader.getString(id.weldelin.kbk1011261.R.string.share_via)));
                    }
                }
                reader.popupWindow.dismiss();
                return;
            case 10: {
                // Cases 10 to 14 and the default differ only in the colour resource, the type
                // number passed to buildHighlightJson and the id passed to applyAnnotationColor.
                // Orange uses 2 and 9, green uses 3 and 11, and the other four colours use 1 and
                // 8. In each case the highlight is added before the colour is applied.
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.orange);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 2, id.weldelin.kbk1011261.R.color.orange));
                reader.applyAnnotationColor(9, color);
                reader.popupWindow.dismiss();
                return;
            }
            case 11: {
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.green);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 3, id.weldelin.kbk1011261.R.color.green));
                reader.applyAnnotationColor(11, color);
                reader.popupWindow.dismiss();
                return;
            }
            case 12: {
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.color_blue);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 1, id.weldelin.kbk1011261.R.color.color_blue));
                reader.applyAnnotationColor(8, color);
                reader.popupWindow.dismiss();
                return;
            }
            case 13: {
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.color_green);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 1, id.weldelin.kbk1011261.R.color.color_green));
                reader.applyAnnotationColor(8, color);
                reader.popupWindow.dismiss();
                return;
            }
            case 14: {
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.color_yellow);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 1, id.weldelin.kbk1011261.R.color.color_yellow));
                reader.applyAnnotationColor(8, color);
                reader.popupWindow.dismiss();
                return;
            }
            default: {
                // Any actionId above 14 ends here and adds a red highlight.
                float[] color = DatabaseHelper.colorComponents(reader.activity, id.weldelin.kbk1011261.R.color.color_red);
                reader.addHighlight(DatabaseHelper.buildHighlightJson(reader.selectedPageIndex, reader.selectedText, "", reader.selectedQuads, 1, id.weldelin.kbk1011261.R.color.color_red));
                reader.applyAnnotationColor(8, color);
                reader.popupWindow.dismiss();
                return;
            }
        }
    }
}
