/*
 * Handles the session check made on the extended splash screen. A code 200 reply writes the user's
 * data both as a database credential row and as session credentials, then sets navigating true,
 * while other codes set it false. The countdown timer is started on success, other codes, parse
 * errors and transport errors alike.
 */
package app.listeners;

import android.util.Log;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.main.SplashEx;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashSessionHandler implements JsonCallback {

    private final SplashEx splashEx;

    public SplashSessionHandler(SplashEx splashEx) {
        this.splashEx = splashEx;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // optInt logs 0 instead of throwing when code is missing, so the log line itself cannot
        // fail.
        Log.d("[BOOKAPP]", "response code: " + response.optInt("code"));
        try {
            int code = response.getInt("code");
            if (code == 200) {
                JSONObject data = response.getJSONObject("data");

                // Any missing field throws before anything is stored, so a partial reply writes
                // neither the database row nor the session.
                String id = data.getString("id_user"),
                        username = data.getString("username"),
                        nama = data.getString("nama"),
                        level = data.getString("level"),
                        tgl_berakhir = data.getString("tgl_berakhir"),
                        url_foto = data.getString("url_foto"),
                        token = data.getString("token");
                // The row begins with a fixed 1 followed by five user fields; the token is not
                // part of it and is kept only in the session map below.
                splashEx.session.insertCredential(new String[]{"1", id, username, nama, level, url_foto});
                HashMap<String, String> param = new HashMap<>();
                param.put("nama", nama);
                param.put("token", token);
                param.put("id_user", id);
                param.put("username", username);
                param.put("level",level);
                param.put("url_foto",url_foto);

                splashEx.session.setUserCredential(param);

                splashEx.navigating=true;

            }
            else {
                splashEx.navigating=false;
            }

            splashEx.countdownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
            splashEx.countdownTimer.start();
        }
    }

    @Override
    public final void onError(JSONObject error) {
        splashEx.countdownTimer.start();
    }
}
