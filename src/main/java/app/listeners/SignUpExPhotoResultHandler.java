/*
 * On a RESULT_OK result, takes the returned image URI and loads it with Picasso into SignUpEx's
 * photo view, fitted, center-cropped and passed through a CornerTransformation, then sets
 * photoChanged.
 */
package app.listeners;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.download.CornerTransformation;
import id.weldelin.kbk1011261.main.SignUpEx;

public class SignUpExPhotoResultHandler implements ActivityResultCallback<ActivityResult> {

    public final SignUpEx signUpEx;
    public SignUpExPhotoResultHandler(SignUpEx signUpEx){ this.signUpEx=signUpEx; }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Picasso picasso = Picasso.get();
            Uri uri = result.getData().getData();
            RequestCreator request = picasso.load(uri).fit().centerCrop();
            request.transform(new CornerTransformation(12,0));
            request.into(signUpEx.photoImage, null);
            // Picasso loads asynchronously, so the flag is set before the image has actually
            // appeared.
            signUpEx.photoChanged=true;
        }
    }
}
