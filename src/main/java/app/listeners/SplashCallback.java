package app.listeners;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.Splash;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashCallback implements JsonCallback {
    public final Splash splash;

    public SplashCallback(Splash splash) {
        this.splash = splash;
    }

    /**
     * Any code other than 200, or a reply missing a field, leaves navigating false, which sends the
     * user to the login screen.
     * The timer, not this callback, performs the navigation.
     */
    @Override
    public final void onResponse(JSONObject response) {
        int code;
        try {
            code = response.getInt("code");
        } catch (Exception e) {
            e.printStackTrace();
            splash.countdownTimer.start();
            return;
        }
        try {
            if (code == 200) {
                JSONObject data = response.getJSONObject("data");
                String userId = data.getString("id_user");
                String username = data.getString("username");
                String name = data.getString("nama");
                String level = data.getString("level");
                // This value is read and discarded, but getString still throws if the key is
                // absent. In that case no credentials are saved and the timer leads to login.
                data.getString("tgl_berakhir");
                String photoUrl = data.getString("url_foto");
                String token = data.getString("token");
                // The slot order is a fixed "1", then user id, username, name, level and photo
                // URL, the same order LoginCallback uses.
                String[] strArr = new String[6];
                strArr[0] = "1";
                strArr[1] = userId;
                strArr[2] = username;
                strArr[3] = name;
                strArr[4] = level;
                strArr[5] = photoUrl;
                splash.session.insertCredential(strArr);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("nama", name);
                hashMap.put("token", token);
                hashMap.put("id_user", userId);
                hashMap.put("username", username);
                hashMap.put("level", level);
                hashMap.put("url_foto", photoUrl);
                splash.session.setUserCredential(hashMap);
                splash.navigating = true;
            } else {
                splash.navigating = false;
            }
            splash.countdownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            splash.countdownTimer.start();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        this.splash.countdownTimer.start();
    }
}
