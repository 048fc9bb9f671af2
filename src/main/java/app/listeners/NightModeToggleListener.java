/*
 * Switches LocalReader between night and day themes. It flips the nightMode flag and swaps the
 * theme button's icon. It then adds or removes an inverting colour filter on each page view and
 * recolours the root layout, title, toolbar and its icons, the six floating buttons and the status
 * bar. Every later step reads the new nightMode value, so the flag must flip first.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import id.weldelin.kbk1011261.main.LocalReader;
import id.weldelin.kbk1011261.R;

public class NightModeToggleListener implements View.OnClickListener {
    public final LocalReader reader;
    public NightModeToggleListener(LocalReader reader) { this.reader = reader; }
    @Override public final void onClick(View view) {
        reader.toggleFabMenu();
        reader.nightMode = !reader.nightMode;
        if (reader.nightMode) {
            // In night mode the button shows the light icon, offering the way back to day mode.
            reader.activity_book_reader_mupdf_fab_read_url.setImageResource(R.drawable.ic_light);
        } else {
            reader.activity_book_reader_mupdf_fab_read_url.setImageResource(R.drawable.ic_dark);
        }
        // Inverts the RGB channels and keeps alpha
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
                -1.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                0.0f, -1.0f, 0.0f, 0.0f, 255.0f,
                0.0f, 0.0f, -1.0f, 0.0f, 255.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        });
        // With the matrix above, each colour channel maps to 255 minus its value, so a white page
        // at 255 becomes 0 and black text at 0 becomes 255.
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        // The filter is applied per child through the paint of a hardware layer; passing null in
        // day mode draws the pages unfiltered again.
        for (int i = 0; i < reader.readerView.getChildCount(); i++) {
            View child = reader.readerView.getChildAt(i);
            if (reader.nightMode) child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            else child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // #121212 serves as the night background and white as the day background; text and icons
        // take the opposite of black or white.
        int bgColor = reader.nightMode ? Color.parseColor("#121212") : Color.WHITE;
        int textColor = reader.nightMode ? Color.WHITE : Color.BLACK;
        int iconTintColor = reader.nightMode ? Color.WHITE : Color.BLACK;

        View customRootLayout = reader.findViewById(R.id.custom_root_layout);
        customRootLayout.setBackgroundColor(bgColor);
        reader.activity_book_reader_mupdf_tab_title.setTextColor(textColor);

        // When there is no toolbar its recolouring is skipped; invalidateOptionsMenu asks for the
        // options menu to be rebuilt after tinting.
        if (reader.toolbar != null) {
            reader.toolbar.setBackgroundColor(bgColor);
            reader.toolbar.setTitleTextColor(textColor);
            if (reader.toolbar.getNavigationIcon() != null)
                reader.toolbar.getNavigationIcon().setTint(iconTintColor);
            Menu menu = reader.toolbar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.getIcon() != null) menuItem.getIcon().setTint(iconTintColor);
            }
            reader.invalidateOptionsMenu();
        }

        int fabBgColor = reader.nightMode ? Color.parseColor("#333333") : Color.WHITE;
        int fabIconColor = reader.nightMode ? Color.WHITE : Color.BLACK;
        // setFabColors takes a background colour and an icon colour: #333333 with white icons at
        // night, white with black icons by day.
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_fab, fabBgColor, fabIconColor);
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_read_url, fabBgColor, fabIconColor);
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_autoread, fabBgColor, fabIconColor);
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_addnote, fabBgColor, fabIconColor);
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_comment, fabBgColor, fabIconColor);
        LocalReader.setFabColors(reader.activity_book_reader_mupdf_fab_addbookmark, fabBgColor, fabIconColor);

        reader.getWindow().setStatusBarColor(bgColor);
        View decorView = reader.getWindow().getDecorView();
        // Clearing the flags gives light status-bar icons over the dark bar, while
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons over the white bar.
        if (reader.nightMode) decorView.setSystemUiVisibility(0);
        else decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
