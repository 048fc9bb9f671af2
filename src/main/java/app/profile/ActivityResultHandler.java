package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Casts the raw callback value to ActivityResult. The fragment passed to the constructor is not
 * kept.
 */
public class ActivityResultHandler implements ActivityResultCallback {

    public ActivityResultHandler(ProfileFragment fragment) {}

    @Override
    public void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        result.getResultCode();
    }
}
