package app.profile;

import app.tasks.TaskFailureListener;
import app.tasks.TaskResult;

public class LoginRefreshCallback implements TaskFailureListener {

    public final ProfileFragment fragment;

    public LoginRefreshCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(TaskResult tr) {
        // Runs when revokeAccess completes, whether or not it succeeded, and then logs out.
        fragment.logout(fragment);
    }
}
