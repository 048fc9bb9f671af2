package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Reads the result code and nothing else. The fragment passed to the constructor is not kept.
 */
public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {

    public ActivityResultHandler(ProfileFragment fragment) {}

    @Override
    public void onActivityResult(ActivityResult result) {
        result.getResultCode();
    }
}
