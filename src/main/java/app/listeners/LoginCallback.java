/*
 * Handles the server reply to a login request made with the given nim. On code 200 it saves the
 * user fields through the session in two forms, stores the nim and starts the SyncData service. It
 * then either stops because handleDeeplink returned true, or requests the mitra endpoint with
 * LoginResultCallback. Any other code, and any error reply, shows the server's msg in the footer.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.R;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.utilities.SyncData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements JsonCallback {
    public final Login login;
    public final String nim;

    public LoginCallback(Login login, String nim) {
        this.login = login;
        this.nim = nim;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // These are reset before the code is read, so the form is usable again even if parsing
            // below throws.
            login.isLoggingIn = false;
            login.progressBar.setVisibility(View.GONE);
            login.loginButton.setText(login.getString(R.string.login));
            if (response.getInt("code") == 200) {
                JSONObject data = response.getJSONObject("data");
                String userId = data.getString("id_user");
                String username = data.getString("username");
                String name = data.getString("nama");
                String level = data.getString("level");
                // The value is thrown away, but a reply without tgl_berakhir throws here, before
                // any credential is saved, and the exception is only printed.
                data.getString("tgl_berakhir");
                String photoUrl = data.getString("url_foto");
                String token = data.getString("token");
                // The array holds a fixed "1" first, then five user fields in this order;
                // insertCredential receives them by position.
                String[] strArr = new String[6];
                strArr[0] = "1";
                strArr[1] = userId;
                strArr[2] = username;
                strArr[3] = name;
                strArr[4] = level;
                strArr[5] = photoUrl;
                login.session.insertCredential(strArr);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("nama", name);
                hashMap.put("token", token);
                hashMap.put("id_user", userId);
                hashMap.put("username", username);
                hashMap.put("level", level);
                hashMap.put("url_foto", photoUrl);
                login.session.setUserCredential(hashMap);
                login.session.setNIM(this.nim);
                login.activity.startService(new Intent(login.activity, SyncData.class));
                // A true result from handleDeeplink ends the method here; only a false result
                // sends the request to the mitra endpoint.
                if (!login.handleDeeplink()) {
                    login.session.getRequest("https://books.example/api/wl/mitra", new LoginResultCallback(login), null);
                    return;
                }
                return;
            }
            // Reached only when the code is not 200.
            login.footerContainer.setVisibility(View.VISIBLE);
            login.footerText.setText(response.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        try {
            login.footerContainer.setVisibility(View.VISIBLE);
            // A reply without msg throws JSONException, which is printed; the footer is then
            // visible but its text is unchanged.
            login.footerText.setText(response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
