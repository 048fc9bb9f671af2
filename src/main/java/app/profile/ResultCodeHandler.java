package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class ResultCodeHandler implements ActivityResultCallback<ActivityResult> {
    public ResultCodeHandler(final ProfileFragment fragment) {
    }

    @Override
    public void onActivityResult(ActivityResult ok) {
        ActivityResult activityResult = (ActivityResult) ok;
        activityResult.getResultCode();
    }
}
