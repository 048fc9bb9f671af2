/*
 * Handles the profile reply at splash. Code 200 stores the photo URL, the profile-complete flag
 * and a new token in the session, and sets splash.navigating. Any other code clears navigating.
 * Every path, errors included, ends by starting the splash countdown.
 */
package app.listeners;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.SplashEx;

import org.json.JSONObject;

public class SplashProfileCallback implements JsonCallback {

    public final SplashEx splash;

    public SplashProfileCallback(SplashEx splash) {
        this.splash = splash;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            try {
                if (code == 200) {
                    JSONObject profileData = response.getJSONObject("data");
                    splash.session.setProfileImageUrl(profileData.getString("url_foto"));
                    String token = profileData.getString("token");
                    String profileComplete = profileData.getString("profile_complete");

                    // Only the exact string "0" marks the profile incomplete; any other value,
                    // such as "1" or "", counts as complete.
                    if (profileComplete.equals("0")) {
                        splash.session.setProfileComplete(false);
                    } else {
                        splash.session.setProfileComplete(true);
                    }

                    // navigating is set only after every field has parsed; a missing token or
                    // profile_complete throws before this point, although url_foto may already be
                    // stored.
                    splash.session.setNewToken(token);
                    splash.navigating = true;
                } else {
                    splash.navigating = false;
                }
                // Starts for any code, and for a malformed reply too (navigating stays false).
                splash.countdownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
                splash.countdownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            splash.countdownTimer.start();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        // There is no retry: the countdown starts with navigating left as it was.
        splash.countdownTimer.start();
    }
}
