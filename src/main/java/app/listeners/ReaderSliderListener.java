/*
 * Moves ContentReader to the page chosen on the slider and updates its page indicator. The float
 * value is truncated, so 4.7 goes to page 4, and changes not made by the user are ignored.
 */
package app.listeners;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.main.ContentReader;

public class ReaderSliderListener implements Slider.OnChangeListener {

    public final ContentReader reader;

    public ReaderSliderListener(ContentReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            int index = (int) value;
            reader.readerView.setDisplayedViewIndex(index);
            reader.updatePageIndicator(index);
        }
    }
}
