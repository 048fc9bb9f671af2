/*
 * Stores each slider value the user sets on the reader and writes it into the window's layout
 * attributes.
 */
package app.listeners;

import android.view.WindowManager;

import com.google.android.material.slider.Slider;

import id.weldelin.kbk1011261.main.ContentReader;

// Applies the slider value as the window brightness when the user moves it.
public final class BrightnessSliderListener implements Slider.OnChangeListener {
  public final ContentReader reader;

  public BrightnessSliderListener(ContentReader reader) {
    this.reader = reader;
  }

  @Override
  public final void onValueChange(Slider slider, float value, boolean fromUser) {
    // Changes made in code report fromUser as false and leave the brightness untouched.
    if (fromUser) {
      reader.brightness = value;
      WindowManager.LayoutParams layoutParams = reader.getWindow().getAttributes();
      layoutParams.screenBrightness = value;
      // The change to the fetched attributes takes effect only once they are set back on the
      // window.
      reader.getWindow().setAttributes(layoutParams);
    }
  }
}
