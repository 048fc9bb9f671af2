/*
 * Applies the client configuration sent to the splash screen, then decides where the app goes
 * next. A 200 reply is copied into the session. This covers registration type and sign-in options,
 * SSO availability, quotas and lookup lists, donation and client type, the registration and login
 * form settings, the screenshot flag and the logo URLs. The login logo is then loaded into the
 * splash view and saved through SplashLogoSaveCallback. With a token, an auto-login request goes
 * out through SplashCallback. Without one, a deep link from the launch extras is opened, a stored
 * key token leads to checkLogin, or the countdown starts.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import id.weldelin.kbk1011261.main.Splash;

import org.json.JSONObject;

import com.squareup.picasso.RequestCreator;
import app.download.JsonCallback;
import id.weldelin.kbk1011261.R;

public class SplashClientConfigCallback implements JsonCallback {
	public final Splash splash;

	public SplashClientConfigCallback(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			Log.d("[LIBRARY]", "RESPONSE");
			Log.d("[LIBRARY]", response.toString());

			// Handle different response codes
			int responseCode = response.getInt("code");
			// 401 shows a stock message and 400 the server "msg". 300 shows "msg". Each, and any
			// other code but 200, goes on with the default config.
			if (responseCode == 401) {
				Toast.makeText(splash.activity, splash.getString(R.string.error_forbidden), Toast.LENGTH_SHORT).show();
				Splash.initConfig(splash);
			} else if (responseCode == 400) {
				Toast.makeText(splash.activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
				Splash.initConfig(splash);
			} else if (responseCode == 300) {
				Toast.makeText(splash.activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
				Splash.initConfig(splash);
			} else if (responseCode == 200) {
				// 1. App Registration & Auth Config
				if (!response.has("tipe_registrasi") || response.isNull("tipe_registrasi")) {
					splash.session.setTipeRegistrasi("0");
				} else {
					// opt keeps any JSON type, so the number 2 and the string "2" are both stored
					// as "2".
					splash.session.setTipeRegistrasi(String.valueOf(response.opt("tipe_registrasi")));
				}

				if (!response.has("google_signin")) {
					splash.session.setUsingGoogleSignIn(false);
				} else {
					// Google sign-in counts as enabled only when the value equals 1. A value that
					// cannot be read as an int throws and ends configuration in the catch.
					splash.session.setUsingGoogleSignIn(response.getInt("google_signin") == 1);
				}

				if (response.has("url_privacy_policy")) {
					splash.session.setPrivacyPolicyLink(response.getString("url_privacy_policy"));
				}

				// 2. SSO Configuration
				if (response.has("url_sso")) {
					String url_sso = response.optString("url_sso", "0");
					// SSO counts as available only when url_sso is non-empty and is neither "0"
					// nor "null". When the key is absent, the stored flag is not changed.
					boolean isSSOAvailable = !url_sso.equals("0") && !url_sso.isEmpty() && !url_sso.equals("null");
					Log.d("[LIBRARY] SSO", String.valueOf(isSSOAvailable));
					splash.session.setSSOAvailable(isSSOAvailable);
				}

				// 3. Global Quota & Education/Occupation Lists
				splash.session.setMaxDay(response.getString("max_hari"));
				splash.session.setMaxContent(response.getString("max_konten"));
				splash.session.setEducations(response.getString("education"));
				splash.session.setOccupations(response.getString("daftar_pekerjaan"));
				splash.session.setIdentities(response.getString("daftar_identitas"));

				// 4. Donation Features
				splash.session.donationEnabled = response.getInt("fitur_donasi") == 1 || response.getInt("fitur_donasi_poin") == 1;
				splash.session.setClientType(response.getString("id_tipe"));

				// 5. Registration Form Configuration
				JSONObject registerConfig = response.getJSONObject("register_konfigurasi");
				splash.session.setRegisterExtra(registerConfig.getString("extra"));
				splash.session.setRegisterFullnameLabel(registerConfig.getString("label_fullname"));
				splash.session.setRegisterGenderlabel(registerConfig.getString("label_gender"));
				splash.session.setRegisterEmailLabel(registerConfig.getString("label_email"));
				splash.session.setRegisterPhoneLabel(registerConfig.getString("label_phone"));
				splash.session.setRegisterEducationLabel(registerConfig.getString("label_pendidikan"));
				splash.session.setRegisterOccupationLabel(registerConfig.getString("label_pekerjaan"));
				splash.session.setRegisterIdentTypeLabel(registerConfig.getString("label_identitas"));
				splash.session.setRegisterIdentNumberLabel(registerConfig.getString("label_no_identitas"));
				splash.session.setRegisterIdentPhotoLabel(registerConfig.getString("label_kartu_identitas"));

				// 6. Registration Required Fields
				JSONObject registerRequired = response.getJSONObject("register_konfigurasi_required");
				splash.session.setRegisterEducationRequired(registerRequired.getBoolean("pendidikan"));
				splash.session.setRegisterOccupationRequired(registerRequired.getBoolean("pekerjaan"));
				splash.session.setRegisterIdentPhotoRequired(registerRequired.getBoolean("foto_identitas"));

				// 7. Registration Visibility Config
				JSONObject registerShow = response.getJSONObject("register_konfigurasi_show");
				splash.session.setRegisterEducationShow(registerShow.getBoolean("show_pendidikan"));
				splash.session.setRegisterOccupationShow(registerShow.getBoolean("show_pekerjaan"));

				// 8. Login Configuration
				JSONObject loginConfig = response.getJSONObject("login_konfigurasi");
				splash.session.setLoginUsernameLabel(loginConfig.getString("label_username"));

				// 9. Local Content Config
				JSONObject localContentConfig = response.getJSONObject("konten_lokal_konfigurasi");
				splash.session.setKontenLokalAllowScreenshoot(localContentConfig.getBoolean("allow_screenshoot"));

				// 10. Logo URLs
				String splashLogo = response.getString("url_logo_login");
				String headLogo = response.getString("url_logo");
				SharedPreferences.Editor editor = splash.session.editor;
				editor.putString("SPLASH_LOGO", splashLogo);
				editor.putString("HEAD_LOGO", headLogo);
				editor.apply();
				editor.commit();

				// Load Login Logo with custom bitmap save callback
				String imgUrl = response.getString("url_logo_login");
				// The saved logo is named after the URL's last path segment, so
				// ".../logo/login.png" is saved as login.png.
				String imgFile = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

				// Loading is asynchronous. The bitmap is saved only after it has been shown in
				// logoView, and a failed load shows the fallback mipmap and saves nothing.
				RequestCreator request = splash.session.getPicasso().load(response.getString("url_logo_login"));
				request.fit();
				request.centerCrop();
				request.error(R.mipmap.ic_file_no_url);
				request.into(splash.logoView, new SplashLogoSaveCallback(this, imgFile));

				// 11. Session & Token Check
				if (!splash.hasToken) {
					// With no launch extras the stored key token decides: the value "-" starts the
					// countdown, and any other value runs checkLogin.
					if (splash.getIntent().getExtras() == null) {
						if (!splash.session.getKeyToken().equals("-")) {
							splash.checkLogin();
						} else {
							splash.countdownTimer.start();
						}
					} else {
						// With launch extras, "android_uri" is opened as a view intent and the
						// splash screen finishes. Uri.parse throws on a null string, so a missing
						// extra ends in the catch below.
						String deepLink = splash.getIntent().getExtras().getString("android_uri");
						Uri uri = Uri.parse(deepLink);
						splash.startActivity(new Intent(Intent.ACTION_VIEW, uri));
						splash.finish();
					}
				} else {
					// The token is URL-encoded because it is appended as a path segment.
					String autoLoginUrl = "https://library.example/api/wl/autoLogin/" + Uri.encode(splash.token);
					splash.session.getRequest(autoLoginUrl, new SplashCallback(splash), null);
				}
			} else {
				Splash.initConfig(splash);
			}
		} catch (Exception e) {
			// Any failure after the code is read, including a missing key in a 200 reply, falls
			// back to the same key-token decision as a launch without extras.
			if (!splash.session.getKeyToken().equals("-")) {
				splash.checkLogin();
			} else {
				splash.countdownTimer.start();
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onError(JSONObject response) {
		// A refused request (HTTP 401) goes on as its code does above.
		onResponse(response);
	}
}
