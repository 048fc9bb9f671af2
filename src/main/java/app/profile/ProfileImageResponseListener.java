/*
 * Handles the server reply after a profile image change. On code 200 it stores the returned url in
 * the session and loads that image into the fragment's avatar. On any other code it shows the
 * server's msg, and on a request error it shows the no-internet message.
 */
package app.profile;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import app.download.CornerTransformation;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;

import org.json.JSONObject;

public class ProfileImageResponseListener implements JsonCallback {

    public ProfileImageResponseListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public final ProfileFragment fragment;

    @Override
    public void onResponse(JSONObject data) {
        try {
            int code = data.getInt("code");

            // The inner try covers reading url or msg and loading the image. The outer try covers
            // a missing or non-numeric code. Both only print the stack trace, so the user sees
            // nothing when the reply is malformed.
            try {
                if(code == 200) {
                    String imageUrl = data.getString("url");

                    // The url is saved before the image is loaded, so the session holds it even if
                    // Picasso later fails.
                    fragment.session.setProfileImageUrl(imageUrl);

                    RequestCreator creator = fragment.session.getPicasso()
                            .load(imageUrl);
                    creator.fit();
                    creator.centerCrop();
                    // NO_CACHE makes Picasso skip the memory cache for both lookup and storage, so
                    // a replaced image is not served from memory.
                    creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    creator.transform(new CornerTransformation(30, 0));
                    creator.into(fragment.avatar, null);
                } else {
                    // The snackbar is anchored on the fragment's scrollView, so that view must
                    // exist when the reply arrives.
                    Snackbar.make(fragment.scrollView, data.getString("msg"),
                            Snackbar.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(JSONObject obj) {
        Snackbar.make(fragment.scrollView,
                fragment.getString(R.string.error_alert_internet_not_available),
                Snackbar.LENGTH_SHORT).show();
    }
}
