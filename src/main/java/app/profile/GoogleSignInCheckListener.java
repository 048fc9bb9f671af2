/*
 * Runs the logout after a confirm action. A Google sign-in first goes through sign-out and then
 * revoke before calling logout.
 */
package app.profile;

import app.dialog.SimpleActionListener;

public class GoogleSignInCheckListener implements SimpleActionListener {

    public final ProfileFragment fragment;

    public GoogleSignInCheckListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        // Defaults to false when the preference was never written, so such sessions log out
        // directly.
        boolean isLoginGoogle = fragment.session.prefs.getBoolean("GOOGLE_SIGN_IN",
                false);

        if (isLoginGoogle) {
            // The chain continues in SignOutCompleteListener and then
            // RevokeAccessCompleteListener, which finally calls logout.
            fragment.googleSignInClient.signOut()
                    .addOnCompleteListener(new SignOutCompleteListener(this));
        } else {
            fragment.logout(fragment);
        }
    }
}
