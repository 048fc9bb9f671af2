/*
 * Closes the floating action menu and flips the reading theme: in dark mode it switches to theme
 * 0, otherwise to theme 2.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.ContentReader;

public class ContentReaderToggleClick implements View.OnClickListener
    {
        public final ContentReader reader;

        public ContentReaderToggleClick(ContentReader outer) { reader = outer; }

        @Override
        public final void onClick(View view) {
            reader.toggleFabMenu();
            reader.setReadingTheme(reader.isDarkMode ? 0 : 2);
        }
    }
