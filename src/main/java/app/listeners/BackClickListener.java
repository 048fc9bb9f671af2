/*
 * Click handler that sends SubMain back by calling onBackPressed on the screen held by the
 * HomeResponseHandler it was built with.
 */
package app.listeners;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final HomeResponseHandler homeScreen;

    public BackClickListener(HomeResponseHandler screen) {
        homeScreen = screen;
    }

    @Override
    public final void onClick(View view) {
        homeScreen.home.onBackPressed();
    }
}
