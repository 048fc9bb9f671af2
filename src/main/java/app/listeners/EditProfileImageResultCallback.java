/*
 * Receives the photo-pick result for EditDonationProfile. On RESULT_OK it shows the image at
 * photoFile's path, wraps the file as an image/jpeg request body in photoBody and sets
 * photoChanged. If any of these steps throws, a toast shows the img_cannot_be_sent text.
 */
package app.listeners;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.EditDonationProfile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditProfileImageResultCallback implements ActivityResultCallback<ActivityResult> {

    public final EditDonationProfile profile;

    public EditProfileImageResultCallback(EditDonationProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled result leaves the previous photo and photoChanged
        // untouched.
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                profile.photoImage.setImageURI(Uri.parse(profile.photoFile.getPath()));
                // photoChanged is set last, so it stays as it was if building the body throws,
                // even though the image view may already show the new photo.
                profile.photoBody = RequestBody.create(profile.photoFile, MediaType.parse("image/jpeg"));
                profile.photoChanged = true;
            } catch (Exception e) {
                Toast.makeText(profile.activity, profile.getString(R.string.img_cannot_be_sent), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
