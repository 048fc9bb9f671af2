package app.profile;

import app.tasks.TaskFailureListener;
import app.tasks.TaskResult;

public class GoogleSignInCallback implements TaskFailureListener {

    public final GoogleSignInCheckListener checkListener;

    public GoogleSignInCallback(GoogleSignInCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onComplete(TaskResult tr) {
        ProfileFragment fragment = checkListener.listener.fragment;

        // Second step after sign-out: revoke access, then log out once the revoke completes.
        fragment.googleSignInClient.revokeAccess()
                .addOnCompleteListener(new LoginRefreshCallback(fragment));
    }
}
