/*
 * Applies slider drags to the reader's zoom and mirrors the new value in the percentage label.
 */
package app.listeners;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.main.ContentReader;

public final class ZoomSliderListener implements Slider.OnChangeListener {

    private final ContentReader reader;
    private final TextView zoomLabel;


    public ZoomSliderListener(ContentReader reader, TextView zoomLabel ) {
        this.reader = reader;
        this.zoomLabel = zoomLabel;
    }

    @Override
    public final void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {

        // Only user changes are handled, so programmatic setValue calls, such as those from
        // ZoomButtonListener, do not apply the zoom a second time.
        if(fromUser){
            // With no reader view, the label is also left unchanged.
            if (reader.readerView != null) {
                reader.readerView.setZoomScale(value);
                String zoomText = Math.round(value * 100) + "%";
                zoomLabel.setText(zoomText);
            }
        }

    }
}
