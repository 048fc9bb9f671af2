/*
 * Runs one reader UI action on a ContentReader, chosen by the action code fixed at construction.
 * All state it reads or changes belongs to that reader. Code 0 prepares the bookmark icon and page
 * slider, and code 1 applies the search text. Code 2 shows the inactivity dialog, whose countdown
 * schedules a code 4 task. Codes 3 and 4 close any open dialog and return the book, and codes 5 to
 * 12 each hide one view. Code 13 redraws while keeping zoom, and any other code also clears the
 * text selection.
 */
package app.listeners;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import app.dialog.AutoCloseDialog;
import app.dialog.AutoCloseTimer;
import app.dispatch.CallbackDispatcher;
import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;

public final class ContentReaderTask implements Runnable {
    /**
     * Fixed for the life of the task, so each action needs its own instance.
     */
    public final int action;
    public final ContentReader reader;

    public ContentReaderTask(ContentReader reader, int action) {
        this.action = action;
        this.reader = reader;
    }

    @Override
    public final void run() {
        ContentReader r = this.reader;
        switch (action) {
            case 0:
                // Setup page slider
                if (r.bookmarkMenuItem != null) {
                    // Uses the page shown now so the icon matches it. This is skipped while the
                    // menu item does not exist yet.
                    int curPage = r.readerView.getDisplayedViewIndex();
                    r.bookmarkMenuItem.setIcon(
                            r.bookmarkedPages.contains(curPage)
                                    ? R.drawable.ic_bookmark_checked
                                    : R.drawable.ic_bookmark_unchecked);
                }
                // pageCount is refreshed from the core before the slider range is derived from it.
                r.pageCount = r.pdfCore.countPages();
                Log.d("[READER]", "[SETUP PAGE SLIDER]");
                // With zero pages the slider is left unconfigured and gets no change listener.
                if (r.pageCount > 0) {
                    r.pageSlider.setValueFrom(0.0f);
                    // The slider needs valueTo above valueFrom: a one-page book gets 0..1, disabled.
                    r.pageSlider.setValueTo(Math.max(r.pageCount - 1, 1));
                    r.pageSlider.setEnabled(r.pageCount > 1);
                    r.pageSlider.setStepSize(1.0f);
                    // setValue throws when the value is outside the range or off the step.
                    // Math.min clamps to the last page, and any remaining failure is ignored so
                    // setup can continue.
                    int initialPage = r.readerView.getDisplayedViewIndex();
                    try {
                        r.pageSlider.setValue(Math.min(initialPage, r.pageCount - 1));
                    } catch (Exception ignored) {
                    }
                    r.updatePageIndicator(initialPage);
                    // Added after setValue, so the initial position is not reported to
                    // ReaderSliderListener as a change.
                    r.pageSlider.addOnChangeListener(new ReaderSliderListener(r));
                    Log.d("[READER]", "[TOTAL PAGE] " + r.pageCount);
                }
                break;
            case 1:
                // Apply the search text to the displayed page
                String kw = r.searchKeyword;
                // Only the page currently shown receives the keyword. When no view is displayed
                // yet, the step is skipped.
                PageView pageView = (PageView) r.readerView.getDisplayedView();
                if (pageView != null) {
                    pageView.setSearchText(kw);
                }
                break;
            case 2:
                // Show inactivity dialog
                if (!r.isFinishing() && !r.isDestroyed()) {
                    Log.e("LocalReader", "Showing inactivity dialog in ContentReader");
                    AutoCloseDialog closeDialog = new AutoCloseDialog(r.activity,
                            new CallbackDispatcher(r, 22));
                    r.activeDialog = closeDialog.create();
                    r.activeDialog.show();
                    long delay = r.warningDelayMs;
                    Runnable nextTask = new ContentReaderTask(r, 4);
                    // Any timer already on the dialog is cancelled before a new one is assigned,
                    // so only one countdown runs.
                    CountDownTimer timer = closeDialog.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // Built with warningDelayMs and a 1000 ms interval, and handed the code 4
                    // task. That task dismisses the dialog and returns the book.
                    closeDialog.timer = new AutoCloseTimer(closeDialog, delay, 1000L, nextTask).start();
                }
                break;
            case 3:
                // Close and return
                Dialog dialog = r.activeDialog;
                // Dismisses only a dialog that is showing. returnBook runs even when no dialog was
                // open.
                if (dialog != null && dialog.isShowing()) {
                    r.activeDialog.dismiss();
                }
                r.returnBook();
                break;
            case 4:
                // Timeout dismiss and return
                Dialog dialog2 = r.activeDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    r.activeDialog.dismiss();
                }
                r.returnBook();
                break;
            case 5:
                // Codes 5 to 12 each hide one view; nothing in this class shows it again.
                r.toolbar.setVisibility(View.GONE);
                break;
            case 6:
                r.bottomBar.setVisibility(View.GONE);
                break;
            case 7:
                r.fabMenuButton1.setVisibility(View.GONE);
                break;
            case 8:
                r.fabMenuButton2.setVisibility(View.GONE);
                break;
            case 9:
                r.fabMenuButton5.setVisibility(View.GONE);
                break;
            case 10:
                r.fabMenuButton3.setVisibility(View.GONE);
                break;
            case 11:
                r.fabThemeToggle.setVisibility(View.GONE);
                break;
            case 12:
                r.fabMenuButton4.setVisibility(View.GONE);
                break;
            case 13:
                // Redraws the pages without resetting the current zoom.
                r.readerView.refreshKeepZoom();
                break;
            default:
                r.readerView.refreshKeepZoom();
                // After the redraw, a null quads value and page -1 mark that no text is selected.
                r.selectedQuads = null;
                r.selectedPageIndex = -1;
                break;
        }
    }
}
