/*
 * Final step of the Google logout chain. Once revoking access completes, successfully or not, it
 * calls the fragment's logout.
 */
package app.profile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class RevokeAccessCompleteListener implements OnCompleteListener {

    public final ProfileFragment fragment;

    public RevokeAccessCompleteListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Task task) {
        fragment.logout(fragment);
    }
}
