/*
 * Click handler that closes the About screen by calling finish on the About instance passed to its
 * constructor.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.About;

public class AboutCloseClickListener implements View.OnClickListener {
    public final About about;
    public AboutCloseClickListener(About about) { this.about = about; }
    @Override public final void onClick(View view) { about.finish(); }
}
