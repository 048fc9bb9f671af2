/*
 * Routes the app after a login request. A code 200 reply opens the intro page when its data holds
 * a "foto_intro" other than "#", and the main screen otherwise, finishing the login screen in both
 * cases. Other codes are ignored. An error reply hides the loading view and shows the server
 * message.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.IntroPage;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.JsonCallback;

public class LoginResultCallback implements JsonCallback {
	public final Login login;

	public LoginResultCallback(Login login) {
		this.login = login;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("code") != 200) {
				return;
			}

			// A missing data object or "foto_intro" key throws, and the outer catch only logs it,
			// so the login screen stays open.
			boolean hasIntro = !response.getJSONObject("data").getString("foto_intro").equals("#");
			try {
				if (hasIntro) {
					login.startActivity(new Intent(login.activity, IntroPage.class));
					login.finish();
				} else {
					login.startActivity(new Intent(login.activity, Main.class));
					login.finish();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onError(JSONObject response) {
		try {
			// If "msg" is missing, the content view is still shown again, without a message.
			login.loadingView.setVisibility(View.GONE);
			login.errorText.setText(response.getString("msg"));
			login.contentView.setVisibility(View.VISIBLE);
		} catch (JSONException ex) {
			ex.printStackTrace();
			login.contentView.setVisibility(View.VISIBLE);
		}
	}
}
