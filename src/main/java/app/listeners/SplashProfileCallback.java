package app.listeners;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.SplashEx;

import org.json.JSONObject;

public class SplashProfileCallback implements JsonCallback {

    public final SplashEx splash;

    public SplashProfileCallback(SplashEx splash) {
        this.splash = splash;
    }

    /**
     * Stores the profile from a 200 reply and records in navigating whether it succeeded.
     */
    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            SplashEx activity = splash;
            try {
                if (code == 200) {
                    JSONObject profileData = response.getJSONObject("data");
                    activity.session.setProfileImageUrl(profileData.getString("url_foto"));
                    String token = profileData.getString("token");
                    String profileComplete = profileData.getString("profile_complete");

                    // Only "0" means incomplete; any other value counts as complete.
                    if (profileComplete.equals("0")) {
                        activity.session.setProfileComplete(false);
                    } else {
                        activity.session.setProfileComplete(true);
                    }

                    activity.session.setNewToken(token);
                    activity.navigating = true;
                } else {
                    activity.navigating = false;
                }
                // Starts for any code, and for a malformed reply too (navigating stays false).
                activity.countdownTimer.start();
            } catch (Exception e) {
                e.printStackTrace();
                activity.countdownTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            splash.countdownTimer.start();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        splash.countdownTimer.start();
    }
}
