/*
 * Applies the app configuration reply at splash and then picks the next startup step. With code
 * 200 it stores registration type, Google sign-in, privacy link, SSO availability, limits, lists,
 * donation flag, client type and logo URLs in the session, and loads the url_logo_login image into
 * the splash view. Without hasToken, a launch with no extras goes to the login check or the
 * countdown depending on the key token, and a launch with extras opens its android_uri. With
 * hasToken it runs the auto-login check. Other codes and exceptions fall back to the key-token
 * choice.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import app.download.JsonCallback;

import com.squareup.picasso.RequestCreator;

import id.weldelin.kbk1011261.main.SplashEx;

import org.json.JSONObject;
import id.weldelin.kbk1011261.R;

public class SplashExConfigCallback implements JsonCallback {

    public final SplashEx splashActivity;

    public SplashExConfigCallback(SplashEx splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {

                // A missing or JSON-null tipe_registrasi is stored as "0"; any other value is
                // stored in its string form, so the number 2 is stored as "2".
                if (response.has("tipe_registrasi") && !response.isNull("tipe_registrasi")) {
                    String tipeRegistrasi = String.valueOf(response.opt("tipe_registrasi"));
                    splashActivity.session.setTipeRegistrasi(tipeRegistrasi);
                } else {
                    splashActivity.session.setTipeRegistrasi("0");
                }
                if (response.has("google_signin")) {
                    // Only the integer 1 turns Google sign-in on; any other value, or no key,
                    // turns it off.
                    boolean isGoogleSigninActive = response.getInt("google_signin") == 1;
                    splashActivity.session.setUsingGoogleSignIn(isGoogleSigninActive);
                } else {
                    splashActivity.session.setUsingGoogleSignIn(false);
                }
                // If the key is absent, the stored privacy link is left as it was.
                if (response.has("url_privacy_policy")) {
                    String link = response.getString("url_privacy_policy");
                    splashActivity.session.setPrivacyPolicyLink(link);
                }
                if (response.has("url_sso")) {
                    String ssoUrl = response.optString("url_sso", "0");
                    // SSO counts as available only for a non-empty value other than "0" or "null".
                    // A JSON null comes back from optString as "null", so it marks SSO
                    // unavailable. If the key is absent, the stored flag is kept.
                    boolean isSsoAvailable = !ssoUrl.equals("0") && !ssoUrl.isEmpty() && !ssoUrl.equals("null");
                    splashActivity.session.setSSOAvailable(isSsoAvailable);
                }
                // These keys are required: if one is missing, the throw goes to the catch below,
                // so the settings stored above remain and the later ones and the logo load are
                // skipped.
                splashActivity.session.setMaxDay(response.getString("max_hari"));
                splashActivity.session.setMaxContent(response.getString("max_konten"));
                splashActivity.session.setOccupations(response.getString("daftar_pekerjaan"));
                splashActivity.session.setIdentities(response.getString("daftar_identitas"));
                splashActivity.session.donationEnabled = response.getInt("fitur_donasi") == 1;
                splashActivity.session.setClientType(response.getString("id_tipe"));
                String splashLogo = response.getString("url_logo_login");
                String headLogo = response.getString("url_logo");
                SharedPreferences.Editor editor = splashActivity.session.editor;
                editor.putString("SPLASH_LOGO", splashLogo);
                editor.putString("HEAD_LOGO", headLogo);
                editor.apply();
                editor.commit();
                String logoUrl = response.getString("url_logo_login");
                // The last path segment is used as the image name for SplashExLogoSaveCallback; a
                // URL ending in /files/logo.png gives logo.png.
                String imageName = logoUrl.substring(logoUrl.lastIndexOf("/") + 1);
                RequestCreator logoRequest = splashActivity.session.getPicasso().load(response.getString("url_logo_login"));
                logoRequest.fit();
                logoRequest.centerCrop();
                // fit and centerCrop size the image to logoView, and a failed load shows
                // ic_file_no_url instead.
                logoRequest.error(R.mipmap.ic_file_no_url);
                logoRequest.into(splashActivity.logoView, new SplashExLogoSaveCallback(this, imageName));
                if (!splashActivity.hasToken) {

                    // No extras means a plain launch: a stored key token other than "-" goes to
                    // the login check, and otherwise the splash countdown starts.
                    if (splashActivity.getIntent().getExtras() == null) {
                        String status = splashActivity.session.getKeyToken();
                        if (!status.equals("-")) {
                            SplashEx.checkLogin(splashActivity);
                        } else {
                            splashActivity.countdownTimer.start();
                        }
                    } else {
                        // The android_uri extra is opened as a browsable VIEW intent with no
                        // component or selector, so the system resolves the target, and then the
                        // splash closes.
                        String url = splashActivity.getIntent().getExtras().getString("android_uri");
                        Uri uri = Uri.parse(url);
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                        launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        launchIntent.setComponent(null);
                        launchIntent.setSelector(null);
                        splashActivity.startActivity(launchIntent);
                        splashActivity.finish();
                    }
                } else {
                    // With hasToken set, the key-token check is skipped and the auto-login check
                    // runs.
                    SplashEx.checkAutoLogin(splashActivity);
                }
            } else {
                // Any other code shows the server's msg, then startup goes on by the key-token check.
                Toast.makeText(splashActivity.activity, response.optString("msg"), Toast.LENGTH_SHORT).show();
                if (!splashActivity.session.getKeyToken().equals("-")) {
                    SplashEx.checkLogin(splashActivity);
                } else {
                    splashActivity.countdownTimer.start();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing required key, makes the same key-token choice, so
            // startup still continues.
            String status = splashActivity.session.getKeyToken();
            if (!status.equals("-")) {
                SplashEx.checkLogin(splashActivity);
            } else {
                splashActivity.countdownTimer.start();
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        // A refused request (HTTP 401) goes on as any other code does above.
        onResponse(response);
    }
}
