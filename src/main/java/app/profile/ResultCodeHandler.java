package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class ResultCodeHandler implements ActivityResultCallback {
    public ResultCodeHandler(final ProfileFragment fragment) {
    }

    @Override
    public void onActivityResult(Object ok) {
        // This callback is not generic, so the result arrives as Object. Any other type throws
        // ClassCastException here.
        ActivityResult activityResult = (ActivityResult) ok;
        activityResult.getResultCode();
    }
}
