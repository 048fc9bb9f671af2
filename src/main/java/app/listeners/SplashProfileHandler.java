/*
 * Handles the profile check made on the splash screen. A code 200 reply stores the profile image
 * url, the completeness flag and a new token in the session and sets navigating to true, while any
 * other code sets it false. The countdown timer is started on success, other codes, parse errors
 * and transport errors alike.
 */
package app.listeners;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.Splash;

import org.json.JSONObject;

public class SplashProfileHandler implements JsonCallback {

    private final Splash splash;

    public SplashProfileHandler(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                JSONObject data = response.getJSONObject("data");
                String url_foto = data.getString("url_foto");
                splash.session.setProfileImageUrl(url_foto);

                String new_token = data.getString("token");

                String profile_complete = data.getString("profile_complete");
                // Only the exact string 0 means incomplete; any other value, such as 1 or an empty
                // string, marks the profile complete.
                if(profile_complete.equals("0")){
                    splash.session.setProfileComplete(false);
                }else{
                    splash.session.setProfileComplete(true);
                }

                // The token is saved last, so if profile_complete is missing, the image url may
                // already be stored while the token is not.
                splash.session.setNewToken(new_token);
                splash.navigating=true;
            }
            else {
                splash.navigating=false;
            }

            splash.countdownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On this path navigating keeps whatever value it had before the reply.
            splash.countdownTimer.start();
        }
    }

    @Override
    public final void onError(JSONObject error) {
        splash.countdownTimer.start();
    }
}
