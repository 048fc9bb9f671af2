/*
 * Robolectric tests that drive the account screens end to end. Each test uses a fresh AppRunner to
 * start activities, fill in and click real views, and let the app's background work settle. It
 * then checks the screen reached, toasts, view state, rows in the local database, and the records
 * held by the runner's server. Server data is edited through app.server, either before the start
 * it should shape or before the action that reads it. logIn, restart and signUpForm are the shared
 * entry paths, and tearDown stops the runner after every test.
 */
package id.weldelin.kbk1011261;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import app.download.ApiClient;
import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.ForgotPassword;
import id.weldelin.kbk1011261.main.IntroPage;
import id.weldelin.kbk1011261.main.Login;
import id.weldelin.kbk1011261.main.Main;
import id.weldelin.kbk1011261.main.OfflineShelf;
import id.weldelin.kbk1011261.main.SignUp;
import id.weldelin.kbk1011261.main.SignUpEx;
import id.weldelin.kbk1011261.main.Splash;
import id.weldelin.kbk1011261.main.SsoCallbackActivity;
import id.weldelin.kbk1011261.main.SubBookshelf;
import id.weldelin.kbk1011261.main.SubMain;

/** Start-up, registration, password reset, SSO, Google sign-in, logout and partner login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        // A new runner per test, so server edits made by one test do not reach the next through
        // this field.
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity logIn(String user, String password) throws Exception {
        // Launches with no link and expects Login as the first screen; the cast fails otherwise.
        Login login = (Login) app.start(AppRunner.launch(null));
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        // Returns whatever screen settle ends on, so callers can assert Main, IntroPage or another
        // screen.
        return app.settle();
    }

    /** The app is closed and started again from the launcher (a new process: the session helper is made anew). */
    private Activity restart(String link) throws Exception {
        // Clearing both singletons makes the next start build them again, as a new process would;
        // otherwise state held by the previous instances would carry over.
        DatabaseHelper.instance = null;
        ApiClient.instance = null;
        // A null link means a plain launcher start.
        return app.start(AppRunner.launch(link));
    }

    private SignUp signUpForm(String email, String password, String confirmation) throws Exception {
        app.start(AppRunner.launch(null));
        // Reaches SignUp through Login's register text. The name and phone number are fixed valid
        // values, and only the email and the two password fields vary between tests.
        SignUp signUp = (SignUp) app.click(R.id.register_text);
        signUp.fullnameET.setText("Ani Wijaya");
        signUp.emailET.setText(email);
        signUp.phoneET.setText("+62 812-3456");
        signUp.passwordET.setText(password);
        signUp.confirmPasswordET.setText(confirmation);
        return signUp;
    }

    /** The password as kept in the registration row: neither the password nor its plain MD5. */
    private void assertPasswordHashed(String email, String password) {
        try (Cursor rows = DatabaseHelper.instance.getReadableDatabase().rawQuery("SELECT pass FROM tempReg WHERE username = ?", new String[] {email})) {
            // With no matching row, moveToFirst fails and getString throws, so this helper also
            // requires that the row exists.
            rows.moveToFirst();
            assertFalse(rows.getString(0).contains(password));
            // Compares against the app's own md5Hex, so the stored value must be neither the
            // password nor its bare digest.
            assertNotEquals(DatabaseHelper.md5Hex(password), rows.getString(0));
        }
    }

    private int tempRegRows(String email) {
        try (Cursor rows = DatabaseHelper.instance.getReadableDatabase().rawQuery("SELECT id FROM tempReg WHERE username = ?", new String[] {email})) {
            // The tests expect 0 or 1 here.
            return rows.getCount();
        }
    }

    @Test
    public void startUpShowsTheVersionAndTheConfigDownloadThenOpensLogin() throws Exception {
        // Built directly rather than through app.start so the version label can be read before
        // settle moves on. app.current is then set by hand so that settle continues from this
        // activity.
        Splash splash = Robolectric.buildActivity(Splash.class, AppRunner.launch(null)).setup().get();
        assertEquals("Versi 8.0.0", ((TextView) splash.findViewById(R.id._v)).getText().toString());
        app.current = splash;
        assertTrue(app.settle() instanceof Login);
        assertTrue(splash.progressBar.getMax() > 0);
        // A maximum above zero that equals the progress shows the config download was reported as
        // finished.
        assertEquals(splash.progressBar.getMax(), splash.progressBar.getProgress());
        assertEquals("Email / Username", DatabaseHelper.instance.getLoginUsernameLabel());
    }

    @Test
    public void anOutdatedAppIsToldSoAndStartUpGoesOnWithTheDefaultConfig() throws Exception {
        // Sets a minimum version the app does not meet.
        app.server.seed.put("minimum_version", 95);
        Login login = (Login) app.start(AppRunner.launch(null));
        assertEquals("Versi aplikasi terlalu lama, silakan perbarui", ShadowToast.getTextOfLatestToast());
        // With the default config, both the Google and SSO login rows are hidden.
        assertEquals(View.GONE, login.googleContainer.getVisibility());
        assertEquals(View.GONE, login.ssoButtonContainer.getVisibility());
        // Google sign-in turned on (as a later start stores it) before the screen resumes again.
        DatabaseHelper.instance.setUsingGoogleSignIn(true);
        // Visibility changes after the pause and resume only if Login reads the flag again on
        // resume rather than once at creation.
        app.controller.pause().resume();
        assertEquals(View.VISIBLE, login.googleContainer.getVisibility());
    }

    @Test
    public void anAppTheServerDoesNotKnowIsToldSoAndStartUpGoesOnWithTheDefaultConfig() throws Exception {
        // An empty apps list means the server knows no app.
        app.server.seed.put("apps", new org.json.JSONArray());
        assertTrue(app.start(AppRunner.launch(null)) instanceof Login);
        assertEquals("Aplikasi tidak terdaftar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturningUserWithAStoredSessionGoesStraightToMain() throws Exception {
        logIn("budi", "rahasia123");
        // The session stored by the earlier login must survive the restart without showing Login.
        assertTrue(restart(null) instanceof Main);
        assertEquals("Budi Santoso", DatabaseHelper.instance.getName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheReturningUserToLogin() throws Exception {
        logIn("budi", "rahasia123");
        // Clearing the server's tokens makes the stored session unknown.
        app.server.tokens.clear();
        assertTrue(restart(null) instanceof Login);
    }

    @Test
    public void aReturningUserWhoseAccountReplyLacksAFieldGoesToLogin() throws Exception {
        logIn("budi", "rahasia123");
        // Removes one field from this account's reply; the incomplete reply must be treated as a
        // failed check.
        app.server.find("username", "budi").remove("profile_complete");
        assertTrue(restart(null) instanceof Login);
    }

    @Test
    public void aLinkWithTheWebsitesTokenLogsInThroughAutoLogin() throws Exception {
        // The website's token may hold characters that mean something in a URL.
        app.server.tokens.put("web/7f3a?v=2", "2");
        // Uri.encode turns the slash, question mark and equals sign into percent escapes. Reaching
        // Main shows the app decoded t back to the exact key that maps to user 2, whose username
        // the helper then holds.
        assertTrue(restart("weldelin://login?t=" + Uri.encode("web/7f3a?v=2")) instanceof Main);
        assertEquals("sari", DatabaseHelper.instance.getUsername());
    }

    @Test
    public void aLinkWithAnUnknownTokenOpensLogin() throws Exception {
        assertTrue(restart("weldelin://login?t=kadaluarsa") instanceof Login);
        // The key token stays at "-", so nothing was stored from the unknown token.
        assertEquals("-", DatabaseHelper.instance.getKeyToken());
        // A known token whose account reply lacks a field also goes on to login.
        app.server.tokens.put("web-8b21", "2");
        // Removes a field from user 2's account reply, so the known token still leads to Login.
        app.server.find("id_user", "2").remove("tgl_berakhir");
        assertTrue(restart("weldelin://login?t=web-8b21") instanceof Login);
    }

    @Test
    public void aLostConnectionIsShownAndWithoutNetworkAStoredCredentialOpensTheOfflineShelf() throws Exception {
        logIn("budi", "rahasia123");
        // Marks the default network inactive, then calls onLost on every registered callback so
        // that the app's listener reacts as it would to a real disconnect.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setDefaultNetworkActive(false);
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        app.settle();
        assertEquals("Tidak ada koneksi", ShadowToast.getTextOfLatestToast());
        // The credential from the earlier login plus no network sends the restart to the offline
        // shelf.
        assertTrue(restart(null) instanceof OfflineShelf);
    }

    @Test
    public void withoutNetworkAndNoCredentialStartUpStopsWithAMessage() throws Exception {
        // With no login beforehand, there is no stored credential to fall back on.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        // Start-up stops on the splash screen instead of moving on.
        assertTrue(restart(null) instanceof Splash);
        assertEquals("You are offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLibraryWithAnIntroShowsItAfterLogin() throws Exception {
        // The other seeded account belongs to a library with an intro, so login ends on IntroPage
        // instead of Main.
        assertTrue(logIn("rina", "rahasia789") instanceof IntroPage);
    }

    @Test
    public void registrationSendsTheFormShowsTheServersMessageAndKeepsTheRow() throws Exception {
        SignUp signUp = signUpForm("ani@mail.example", "Rahasia1!", "Rahasia1!");
        // The box must be ticked; the refusal test shows that an unticked box blocks sending.
        signUp.extraCheckBox.setChecked(true);
        signUp.signUpButton.performClick();
        app.settle();
        assertEquals(View.VISIBLE, signUp.successView.getVisibility());
        assertEquals("Registrasi berhasil, silakan login", signUp.successText.getText().toString());
        // The registration row is kept locally, with the password hashed, and the server holds the
        // new record with the name from the form.
        assertEquals(1, tempRegRows("ani@mail.example"));
        assertPasswordHashed("ani@mail.example", "Rahasia1!");
        assertEquals("Ani Wijaya", app.server.find("email", "ani@mail.example").getString("nama"));
    }

    @Test
    public void registrationRefusesBadFieldsAMismatchAndUntickedTermsBeforeAnyRequest() throws Exception {
        // The email has no dot in its domain, the phone contains letters, and the password is one
        // the form rejects, so each field should get its own error.
        SignUp signUp = signUpForm("ani@mail", "rahasia1", "rahasia1");
        signUp.phoneET.setText("0812-ABC");
        signUp.extraCheckBox.setChecked(true);
        signUp.signUpButton.performClick();
        assertNotNull(signUp.emailET.getError());
        assertNotNull(signUp.phoneET.getError());
        assertNotNull(signUp.passwordET.getError());
        // With the fields corrected, only the confirmation still differs, which triggers the
        // mismatch toast.
        signUp.emailET.setText("ani@mail.example");
        signUp.phoneET.setText("081234567");
        signUp.passwordET.setText("Rahasia1!");
        signUp.signUpButton.performClick();
        assertEquals("Kata sandi tidak sama", ShadowToast.getTextOfLatestToast());
        signUp.confirmPasswordET.setText("Rahasia1!");
        signUp.extraCheckBox.setChecked(false);
        // Terms unticked with every field valid.
        signUp.signUpButton.performClick();
        app.settle();
        assertEquals("Setujui kebijakan privasi terlebih dahulu", ShadowToast.getTextOfLatestToast());
        // No record on the server after settling shows every refusal came before any request.
        assertNull(app.server.find("email", "ani@mail.example"));
    }

    @Test
    public void registeringATakenEmailShowsTheServersRefusal() throws Exception {
        // This email is already held by a seeded account, so the server refuses it.
        SignUp signUp = signUpForm("budi@mail.example", "Rahasia1!", "Rahasia1!");
        signUp.extraCheckBox.setChecked(true);
        signUp.signUpButton.performClick();
        app.settle();
        assertEquals(View.VISIBLE, signUp.errorView.getVisibility());
        assertEquals("Email sudah terdaftar", signUp.errorText.getText().toString());
        // A refused registration keeps no local row.
        assertEquals(0, tempRegRows("budi@mail.example"));
    }

    @Test
    public void whenTheLibraryAsksForMoreTheSecondStepSendsIdentityAndTheIdPhoto() throws Exception {
        // extra set to "1" in the register config adds the second step after the first form.
        app.server.seed.getJSONObject("config").getJSONObject("register_konfigurasi").put("extra", "1");
        SignUp signUp = signUpForm("ani@mail.example", "Rahasia1!", "Rahasia1!");
        signUp.signUpButton.performClick();
        SignUpEx second = (SignUpEx) app.settle();
        second.idNumberInput.setText("3273010101010001");
        second.idTypeInput.setText("KTP");
        second.occupationInput.setText("Guru");
        second.educationInput.setText("S1");
        // The camera button starts an activity, which nextStarted hands back so its result can be
        // delivered.
        second.findViewById(R.id.signup_ex_camera).performClick();
        Intent camera = app.nextStarted();
        shadowOf(second).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888)));
        app.click(R.id.signup_ex_submit);
        assertEquals("Registrasi berhasil, silakan login", second.successText.getText().toString());
        JSONObject created = app.server.find("email", "ani@mail.example");
        assertEquals("3273010101010001", created.getString("id_number"));
        assertEquals("Guru", created.getString("occupation"));
        // The stored photo path includes the newly assigned id_user, so the image was uploaded
        // after the account was created.
        assertEquals("https://library.example/prod/img/identitas/" + created.getString("id_user") + "/photo.jpg", created.getString("photo"));
        assertEquals(1, tempRegRows("ani@mail.example"));
        assertPasswordHashed("ani@mail.example", "Rahasia1!");
    }

    @Test
    public void theSecondStepRefusesAMissingIdNumberOrARequiredPhoto() throws Exception {
        app.server.seed.getJSONObject("config").getJSONObject("register_konfigurasi").put("extra", "1");
        // Makes the identity photo mandatory as well.
        app.server.seed.getJSONObject("config").getJSONObject("register_konfigurasi_required").put("foto_identitas", true);
        SignUp signUp = signUpForm("ani@mail.example", "Rahasia1!", "Rahasia1!");
        signUp.signUpButton.performClick();
        SignUpEx second = (SignUpEx) app.settle();
        app.click(R.id.signup_ex_submit);
        // An empty ID number is caught on the field first.
        assertNotNull(second.idNumberInput.getError());
        second.idNumberInput.setText("3273010101010001");
        app.click(R.id.signup_ex_submit);
        // With the number filled in but no photo taken, the missing photo is reported by toast.
        assertEquals("Tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        // No account is created while either check fails.
        assertNull(app.server.find("email", "ani@mail.example"));
    }

    @Test
    public void forgotPasswordSendsTheAddressAndShowsTheResult() throws Exception {
        app.start(AppRunner.launch(null));
        ForgotPassword forgot = (ForgotPassword) app.click(R.id.forgot_password);
        forgot.emailInput.setText("budi@mail.example");
        app.click(R.id.forgot_send);
        assertEquals("Tautan untuk mengatur ulang kata sandi telah dikirim ke budi@mail.example", forgot.successText.getText().toString());
        // The server marks the account with a reset token.
        assertTrue(app.server.find("email", "budi@mail.example").has("reset_token"));
    }

    @Test
    public void forgotPasswordShowsTheServersRefusalOfAnUnknownAddress() throws Exception {
        // Started directly, without passing through Login.
        ForgotPassword forgot = (ForgotPassword) app.start(new Intent(RuntimeEnvironment.getApplication(), ForgotPassword.class));
        forgot.emailInput.setText("siapa@mail.example");
        app.click(R.id.forgot_send);
        assertEquals(View.VISIBLE, forgot.errorLayout.getVisibility());
        assertEquals("Email tidak terdaftar", forgot.errorText.getText().toString());
    }

    @Test
    public void ssoOpensTheProvidersPageAndItsReturnLinkOpensMain() throws Exception {
        Login login = (Login) app.start(AppRunner.launch(null));
        assertEquals(View.VISIBLE, login.ssoButtonContainer.getVisibility());
        login.ssoButton.performClick();
        Intent browser = app.nextStarted();
        // The provider address must carry the helper's app code as client and the sso return link
        // as redirect.
        assertEquals("https://sso.library.example/login?client=" + DatabaseHelper.instance.getAppCode() + "&redirect_uri=weldelin://sso",
                browser.getData().toString());
        // Maps the code to user 1, whose name the helper must hold afterwards.
        app.server.ssoCodes.put("c0de", "1");
        // setClass delivers the return link straight to the callback activity, as the browser
        // would through the link's scheme.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://sso?code=c0de")).setClass(login, SsoCallbackActivity.class);
        assertTrue(app.start(back) instanceof Main);
        assertEquals("Budi Santoso", DatabaseHelper.instance.getName());
    }

    @Test
    public void anSsoReturnLinkWithAnUsedCodeShowsTheServersMessage() throws Exception {
        app.start(AppRunner.launch(null));
        // The code "lama" is not among the server's SSO codes.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("weldelin://sso?code=lama")).setClass(app.current, SsoCallbackActivity.class);
        SsoCallbackActivity sso = (SsoCallbackActivity) app.start(back);
        // The callback screen stays open and shows the server's message.
        assertEquals("Kode SSO tidak berlaku", sso.statusText.getText().toString());
    }

    @Test
    public void googleSignInLaunchesGooglesScreenAndItsResultOpensMain() throws Exception {
        Login login = (Login) app.start(AppRunner.launch(null));
        login.googleSignInButton.performClick();
        Intent google = app.nextStarted();
        // The launched intent must target Google's sign-in hub activity.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.getComponent().getClassName());
        // Google's screen hands back the signed-in account.
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", "g-118").put("email", "ani@gmail.example")
                .put("displayName", "Ani Wijaya").put("expirationTime", "4102444800").put("obfuscatedIdentifier", "g-118")
                .put("grantedScopes", new org.json.JSONArray()).toString());
        // Delivered as the sign-in screen's OK result, carrying the account built above from its
        // JSON form.
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertTrue(app.settle() instanceof Main);
        assertEquals("Ani Wijaya", DatabaseHelper.instance.getName());
    }

    @Test
    public void googleSignInIsRefusedWhenTheLibraryTurnedItOff() throws Exception {
        Login login = (Login) app.start(AppRunner.launch(null));
        // Turned off only after Login is showing, so the test requires the app to check the
        // setting when the button is clicked, not from start-up.
        app.server.seed.getJSONObject("config").put("google_signin", 0);
        login.googleSignInButton.performClick();
        // Google's screen is never launched, and the refusal text appears somewhere on screen.
        assertNull(app.nextStarted());
        assertTrue(app.texts().contains("Login Google tidak tersedia"));
    }

    @Test
    public void aPartnerCardRegistersThenLogsIntoThePartnersHomeAndShelf() throws Exception {
        Main main = (Main) logIn("budi", "rahasia123");
        RecyclerView home = main.homeFragment.recyclerView;
        // The partner card is the last item of the home list; scrolling to it and settling lets it
        // bind before its register button is clicked.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        app.settle();
        app.click(R.id.btn_register);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the confirmation dialog lets the registration request finish.
        app.settle();
        assertEquals("Pendaftaran di Perpustakaan Kota Bandung berhasil", ShadowToast.getTextOfLatestToast());
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        app.settle();
        // The card's login button opens the partner's home screen, whose toolbar title names the
        // library.
        SubMain partner = (SubMain) app.click(R.id.btn_login);
        assertEquals("Perpustakaan Kota Bandung", ((TextView) partner.toolbar.findViewById(R.id._title_text)).getText().toString());
        shadowOf(partner).clickMenuItem(R.id.action_bookshelve);
        // The bookshelf menu item opens the partner's shelf.
        assertTrue(app.settle() instanceof SubBookshelf);
        // settle moved current to the shelf, so it is set back to the partner screen that receives
        // the back press.
        app.current = partner;
        partner.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the back-press dialog finishes the partner screen.
        app.settle();
        assertTrue(partner.isFinishing());
        // The default of true makes the check fail unless SUB_ACCESS was actually written as
        // false.
        assertFalse(DatabaseHelper.instance.prefs.getBoolean("SUB_ACCESS", true));
    }
}
