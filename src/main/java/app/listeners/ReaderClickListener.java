package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.LocalReader;

/** The local reader's main button opens or closes its button menu. */
public final class ReaderClickListener implements View.OnClickListener {
    public final LocalReader reader;

    public ReaderClickListener(LocalReader reader) { this.reader = reader; }

    @Override
    public final void onClick(View v) {
        reader.toggleFabMenu();
    }
}
