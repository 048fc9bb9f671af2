/*
 * Shows the fragment's photo sheet when clicked; it does not reload anything itself.
 */
package app.profile;

import android.view.View;

public class ProfileReloadClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public ProfileReloadClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoSheet();
    }
}
