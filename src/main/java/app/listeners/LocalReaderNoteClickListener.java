/*
 * Clicking the note button toggles the reader's floating button menu and then shows the note
 * dialog.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.LocalReader;

public class LocalReaderNoteClickListener implements View.OnClickListener {
    public final LocalReader reader;
    public LocalReaderNoteClickListener(LocalReader reader) { this.reader = reader; }
    @Override
    public final void onClick(View view) {
        reader.toggleFabMenu();
        reader.showNoteDialog();
    }
}
