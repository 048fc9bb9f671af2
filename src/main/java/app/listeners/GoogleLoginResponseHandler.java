/*
 * Processes the server's reply to the Google sign-in check. On code 200 it copies the user fields
 * from data into the shared session and marks the session as a Google sign-in. It then either lets
 * the login screen handle a pending deep link or opens Main and closes Login. Other codes and any
 * parse failure are shown as a snackbar on the login form, and a transport error shows the
 * server's msg.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import app.download.JsonCallback;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;

import java.util.HashMap;

import org.json.JSONObject;

public class GoogleLoginResponseHandler implements JsonCallback {

    private final GoogleSignInResultHandler handler;

    public GoogleLoginResponseHandler(GoogleSignInResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // getInt throws if code is missing or not numeric, which lands in the catch below and
            // shows the exception message in a snackbar.
            int code = response.getInt("code");
            if (code == 200) {
                JSONObject data = response.getJSONObject("data");

                // Every field is read with getString, so a single missing key aborts the whole
                // login with a JSONException before anything is stored.
                String id = data.getString("id_user"),
                        username = data.getString("username"),
                        nama = data.getString("nama"),
                        level = data.getString("level"),
                        tgl_berakhir = data.getString("tgl_berakhir"),
                        url_foto = data.getString("url_foto"),
                        token = data.getString("token");
                
                // The six stored values keep the same key names the server used in data.
                HashMap<String, String> param = new HashMap<>();
                param.put("nama", nama);
                param.put("token", token);
                param.put("id_user", id);
                param.put("username", username);
                param.put("level",level);
                param.put("url_foto",url_foto);

                Login login = handler.login;

                login.session.setUserCredential(param);
                login.session.setGoogleSignIn(true);
                
                // The credentials and the Google flag are saved before this check, so whichever
                // screen follows finds the session already filled.
                if(!login.handleDeeplink()){
                    Intent intent = new Intent(login.activity, Main.class);
                    login.startActivity(intent);
                    login.finish();
                }


            } else {
                Log.e("[BOOKAPP]", "GOOGLE LOGIN ERROR");
                Log.e("[BOOKAPP]", response.toString());
                Snackbar.make(handler.login.formContainer, response.getString("msg"), Snackbar.LENGTH_SHORT).show();
            }
            
        } catch (Exception e) {
            Snackbar.make(handler.login.formContainer, "ERROR : " + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject error) {
        Log.e("[BOOKAPP]", "AUTH ERROR");
        // optString yields an empty string rather than throwing when msg is absent, so this
        // snackbar always has text to show, even if empty.
        Snackbar.make(handler.login.formContainer, error.optString("msg"), Snackbar.LENGTH_SHORT).show();
    }
}
