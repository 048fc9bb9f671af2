/*
 * Handles clicks for two reader controls, chosen by the action code: 0 applies a reading theme,
 * and any other value closes and clears the in-book search. The three generic view fields and
 * rootView mean different things per action. For themes they are the three selection marks and the
 * panel holding the theme rows. For search they are the query field, the results adapter and two
 * views to hide.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.R;

public final class ReaderToolbarListener implements View.OnClickListener {
    private final ContentReader reader;
    private final int action;

    private final View firstView;
    /**
     * Typed as Object because it is an ImageView for action 0 and a SearchResultAdapter otherwise.
     * The casts in onClick rely on the caller pairing it with the matching action.
     */
    private final Object secondView;
    private final View thirdView;
    private final View rootView;

    public ReaderToolbarListener(ContentReader reader, View firstView, Object secondView, View thirdView, View rootView, int action) {
        this.action = action;
        this.reader = reader;

        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                int viewId = view.getId();
                // Clicks from views other than the three theme options leave the theme unchanged,
                // but still refresh the marks and show the toast.
                if (viewId == R.id.theme_white) {
                    reader.setReadingTheme(0);
                } else if (viewId == R.id.theme_sepia) {
                    reader.setReadingTheme(1);
                } else if (viewId == R.id.theme_dark) {
                    reader.setReadingTheme(2);
                }
                // mark the selected option and highlight its row
                firstView.setVisibility(reader.themeMode == 0 ? View.VISIBLE : View.GONE);
                ((ImageView) secondView).setVisibility(reader.themeMode == 1 ? View.VISIBLE : View.GONE);
                thirdView.setVisibility(reader.themeMode == 2 ? View.VISIBLE : View.GONE);
                // Each row gets the selected outline when its mode matches, otherwise its own
                // theme background. For example, themeMode 1 gives the sepia row the outline and
                // the white and dark rows their plain backgrounds.
                rootView.findViewById(R.id.theme_white_row).setBackgroundResource(reader.themeMode == 0 ? R.drawable.bg_outline_selected : R.drawable.bg_theme_white);
                rootView.findViewById(R.id.theme_sepia_row).setBackgroundResource(reader.themeMode == 1 ? R.drawable.bg_outline_selected : R.drawable.bg_theme_sepia);
                // The dark row's test is written the other way round from the other two rows but
                // picks backgrounds the same way.
                rootView.findViewById(R.id.theme_dark_row).setBackgroundResource(reader.themeMode != 2 ? R.drawable.bg_theme_dark : R.drawable.bg_outline_selected);
                Toast.makeText(reader.activity, R.string.setting_applied, Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                ((EditText) firstView).setText("");
                // Resetting selectedSearchIndex to -1 lets SearchNavigationListener start from
                // index 0 on the next forward step.
                reader.searchKeyword = "";
                reader.searchResults.clear();
                reader.selectedSearchIndex = -1;
                ((ContentReader.SearchResultAdapter) secondView).notifyDataSetChanged();
                // Both the panel views are hidden after the state is cleared, so reopening search
                // starts from an empty list.
                thirdView.setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
        }

    }
}
