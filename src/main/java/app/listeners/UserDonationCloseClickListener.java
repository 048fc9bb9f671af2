/*
 * Close-button handler in the donation list header that finishes the UserDonationList activity the
 * header belongs to.
 */
package app.listeners;

import android.view.View;

import id.weldelin.kbk1011261.main.UserDonationList.Header;

public class UserDonationCloseClickListener implements View.OnClickListener {
    public final Header owner;
    public UserDonationCloseClickListener(Header owner) { this.owner = owner; }
    @Override public final void onClick(View view) { owner.list.finish(); }
}
