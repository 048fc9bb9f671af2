package app.profile;

import app.dialog.ConfirmCallback;

public class GoogleSignInCheckListener implements ConfirmCallback {

    public final ProfileFragment.SsoLoginClickListener listener;

    public GoogleSignInCheckListener(ProfileFragment.SsoLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // Defaults to false when the key is absent, which logs out without calling Google.
        boolean isLoginGoogle = listener.fragment.session.prefs.getBoolean("GOOGLE_SIGN_IN",
                false);
        ProfileFragment fragment = listener.fragment;

        if (isLoginGoogle) {
            // For Google sessions the order is sign-out, then revoke, then logout.
            fragment.googleSignInClient.signOut()
                    .addOnCompleteListener(new GoogleSignInCallback(this));
        } else {
            fragment.logout(fragment);
        }
    }
}
