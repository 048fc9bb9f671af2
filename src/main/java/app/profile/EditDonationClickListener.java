/*
 * Opens the donation profile editor when clicked. It starts the activity from the fragment's
 * appContext, not from the fragment.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.EditDonationProfile;

public class EditDonationClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public EditDonationClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.appContext, EditDonationProfile.class);
        fragment.appContext.startActivity(intent);
    }
}
