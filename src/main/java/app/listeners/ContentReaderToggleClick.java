package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderToggleClick implements View.OnClickListener
    {
        public final ContentReader pg;

        public ContentReaderToggleClick(ContentReader outer) { pg = outer; }

        @Override
        public final void onClick(View view) {
            final ContentReader p = pg;
            // The fab menu is toggled first.
            p.toggleFabMenu();
            // From dark mode this picks theme 0, otherwise theme 2.
            p.setReadingTheme(p.isDarkMode ? 0 : 2);
        }
    }
