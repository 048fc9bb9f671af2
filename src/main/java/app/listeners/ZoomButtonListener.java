/*
 * Handles the zoom-out and zoom-in buttons for the reader. Each click moves the slider by 0.1
 * within 1.0 to 4.0, applies the scale to the reader view if one exists, and updates the
 * percentage label.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.ReaderView;

public final class ZoomButtonListener implements View.OnClickListener {
    private final int direction;
    private final ContentReader reader;
    private final Slider slider;
    private final TextView zoomLabel;

    public ZoomButtonListener (ContentReader reader, Slider slider, TextView zoomLabel, int direction) {
        this.direction = direction;
        this.reader = reader;
        this.slider = slider;
        this.zoomLabel = zoomLabel;
    }

    @Override
    public final void onClick(View view) {
        float value;
        // zoom moves in 0.1 steps between 1.0 and 4.0
        switch (direction) {
            case 0:
                // The value is clamped and then snapped to the 0.1 grid to drop float drift. From
                // 2.0 it goes to 1.9, and at 1.0 it stays at 1.0.
                value = Math.round((Math.max(1.0F, slider.getValue() - 0.1F) - 1.0F) / 0.1F) * 0.1F + 1.0F;
                break;
            default:
                // The upper clamp means a further click at 4.0 returns 4.0 again.
                value = Math.round((Math.min(4.0F, slider.getValue() + 0.1F) - 1.0F) / 0.1F) * 0.1F + 1.0F;
                break;
        }
        slider.setValue(value);
        ReaderView readerView = reader.readerView;
        if (readerView != null) {
            readerView.setZoomScale(value);
        }
        // The label is updated even without a reader view, so 1.9 shows as 190% either way.
        zoomLabel.setText(Math.round(value * 100.0F) + "%");
    }

}
