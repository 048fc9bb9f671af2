/*
 * Jumps the reader to the page chosen on the slider, cutting the slider value down to an int
 * index. isSliderInProgress skips one change: when it is set, that change does not move the
 * reader, and the flag is cleared.
 */
package app.listeners;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.main.LocalReader;

/**
 * Slider change listener for LocalReader.
 */
public class LocalReaderSliderListener implements Slider.OnChangeListener {

    public final LocalReader reader;

    public LocalReaderSliderListener(LocalReader reader) { this.reader = reader; }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        int pageIndex = (int) value;
        if (!reader.isSliderInProgress) {
            reader.readerView.setDisplayedViewIndex(pageIndex);
        }
        reader.isSliderInProgress = false;
    }
}
