/*
 * Takes an activity result and, only when it is RESULT_OK, reads the Bitmap stored under the
 * "data" extra, shows it in SignUpEx's photo view and sets photoChanged; any other result code
 * leaves both untouched.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import id.weldelin.kbk1011261.main.SignUpEx;

public class SignUpExImageResultHandler implements ActivityResultCallback<ActivityResult> {

    public final SignUpEx signUpEx;
    public SignUpExImageResultHandler(SignUpEx signUpEx){ this.signUpEx=signUpEx; }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Bundle b = result.getData().getExtras();
            Bitmap bmp = (Bitmap)b.get("data");
            signUpEx.photoImage.setImageBitmap(bmp);
            signUpEx.photoChanged=true;
        }
    }
}
