package app.profile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInCallback implements OnCompleteListener {

    public final GoogleSignInCheckListener checkListener;

    public GoogleSignInCallback(GoogleSignInCheckListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onComplete(Task tr) {
        ProfileFragment fragment = checkListener.fragment;

        // Second step after sign-out: revoke access, then log out once the revoke completes.
        fragment.googleSignInClient.revokeAccess()
                .addOnCompleteListener(new LoginRefreshCallback(fragment));
    }
}
