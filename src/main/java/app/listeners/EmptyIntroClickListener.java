/*
 * Click listener for the intro page that ignores every click; the intro page argument is not
 * stored.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.IntroPage;

public class EmptyIntroClickListener implements View.OnClickListener {
    public EmptyIntroClickListener(IntroPage intro) {
    }

    @Override
    public final void onClick(View v) {

    }
}
