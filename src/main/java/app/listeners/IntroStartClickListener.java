/*
 * Start button on the intro page: it opens the Main activity and finishes the intro, so pressing
 * back from Main does not lead back to it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.IntroPage;
import id.weldelin.kbk1011261.main.Main;

public class IntroStartClickListener implements View.OnClickListener {
    public final IntroPage intro;

    public IntroStartClickListener(IntroPage intro) {
        this.intro = intro;
    }

    @Override
    public final void onClick(View v) {
        intro.startActivity(new Intent(intro.context, Main.class));
        intro.finish();
    }
}
