/*
 * Opens the account details screen with the fragment's gender and phone as extras. It launches
 * through the fragment's galleryLauncher, so any result goes to that launcher's callback and not
 * to a plain startActivity.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.AccountDetails;

public class AccountDetailsClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public AccountDetailsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.appContext, AccountDetails.class);
        intent.putExtra("gender", fragment.gender);
        intent.putExtra("mobile_phone", fragment.phone);
        fragment.galleryLauncher.launch(intent);
    }
}
