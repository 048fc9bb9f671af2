/*
 * Opens the About screen when the bound view is clicked, building the intent from the fragment's
 * appContext and starting it through the fragment.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.About;

public class AboutClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public AboutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.appContext, About.class);
        fragment.startActivity(intent);
    }
}
