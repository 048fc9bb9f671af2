/*
 * Reacts to one switch of the reader's scroll-direction settings. Turning that switch on turns
 * primarySwitch off, applies the matching scrolling direction to the reader view if one exists,
 * and confirms with a toast.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.R;

// Mode 0 turns horizontal scrolling on, any other mode turns it off.
public final class HorizontalScrollToggleListener implements CompoundButton.OnCheckedChangeListener {
  public final int mode;
  public final SwitchCompat primarySwitch;
  public final SwitchCompat secondarySwitch;
  public final ContentReader reader;

  public HorizontalScrollToggleListener(
      ContentReader reader,
      SwitchCompat primarySwitch,
      SwitchCompat secondarySwitch,
      int mode
  ) {
    this.mode = mode;
    this.reader = reader;
    this.primarySwitch = primarySwitch;
    this.secondarySwitch = secondarySwitch;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (mode) {
      case 0:
        if (isChecked) {
          // setChecked fires primarySwitch's own listener when its state changes, so this call can
          // run that listener with isChecked false.
          primarySwitch.setChecked(false);
          // readerView may be null; the toast is shown either way.
          if (reader.readerView != null) {
            reader.readerView.setHorizontalScrolling(true);
          }
          Toast.makeText(reader.activity, R.string.setting_applied, Toast.LENGTH_SHORT).show();
        } else if (!primarySwitch.isChecked()) {
          secondarySwitch.setChecked(true);
        }
        break;
      default:
        if (isChecked) {
          primarySwitch.setChecked(false);
          if (reader.readerView != null) {
            reader.readerView.setHorizontalScrolling(false);
          }
          Toast.makeText(reader.activity, R.string.setting_applied, Toast.LENGTH_SHORT).show();
        } else if (!primarySwitch.isChecked()) {
          secondarySwitch.setChecked(true);
        }
        break;
    }
  }
}
