/*
 * Middle step of the Google logout chain. After sign-out completes, with or without success, it
 * revokes the app's Google access.
 */
package app.profile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignOutCompleteListener implements OnCompleteListener {

    public final GoogleSignInCheckListener checkListener;

    public SignOutCompleteListener(GoogleSignInCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onComplete(Task task) {
        ProfileFragment fragment = checkListener.fragment;

        // The fragment is taken from the check listener, and RevokeAccessCompleteListener then
        // calls logout on it.
        fragment.googleSignInClient.revokeAccess()
                .addOnCompleteListener(new RevokeAccessCompleteListener(fragment));
    }
}
