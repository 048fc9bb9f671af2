/*
 * Runs the login screen. On create it binds the layout's views, hands this activity to listener
 * and callback objects, and registers the Google sign-in launcher. It then arranges the panels
 * from the stored registration type and preference flags, and loads the splash logo. If a stored
 * token exists it ends that session on the server; otherwise it clears the local session and
 * borrow records. The view fields are public, so classes in other packages that receive this
 * activity can reach them. handleDeeplink forwards to ContentReader, and checkSsoStatus starts a
 * server SSO login for a given Login.
 */
package id.weldelin.kbk1011261.main;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.dialog.ProgressDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.RequestCreator;

import app.listeners.LoginPasswordToggleListener;
import app.listeners.LoginSubmitListener;
import app.listeners.LoginFormSwitchListener;
import app.listeners.LoginUsernameFocusListener;
import app.listeners.LoginPasswordFocusListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginSubmitClickListener;
import app.listeners.SsoCheckCallback;
import app.listeners.SsoLoginRestoreCallback;
import app.listeners.SessionClearCallback;
import app.listeners.GoogleSignInResultHandler;
import app.listeners.LoginTokenRequestHandler;
import app.listeners.SignUpOpenListener;
import app.listeners.ForgotPasswordOpenListener;

import app.download.SsoCallbackHandler;
import app.download.LoginRequestCallback;
import app.download.SsoLogoutCallback;
import app.download.ApiClient;
import app.download.DatabaseHelper;

import id.weldelin.kbk1011261.R;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Each listener gets this instance, and the fields below are the state they share with it.
 */
public class Login extends AppCompatActivity {
    public ApiClient apiClient;
    public TextView usernameLabel, passwordLabel, registerText, forgotPasswordText;
    public EditText usernameField, passwordField;
    public ImageButton togglePasswordButton;
    public Button loginButton, retryButton;
    public View loadingView, contentView;
    public TextView loadingText, errorText;
    public LinearLayout footerContainer, formContainer;
    public ProgressBar progressBar;
    public TextView footerText;
    public ImageView logoImage;
    /**
     * Kept so the anonymous click listener below can reach the activity, because inside it this is
     * the listener.
     */
    public final Login activity = this;
    public LinearLayout ssoContainer;
    public LinearLayout usernameContainer;
    public LinearLayout passwordContainer;
    public ImageView usernameIcon;
    public ImageView passwordIcon;
    public LinearLayout googleContainer;
    public MaterialButton googleSignInButton;
    public LinearLayout ssoButtonContainer;
    public Button ssoButton;
    public RelativeLayout mainPanel, secondaryPanel;
    public LinearLayout deeplinkPanel;
    public ImageView splashLogo;
    public TextView appNameText;
    public Button continueButton;
    public boolean isPasswordVisible = false;
    public boolean isLoggingIn = false;
    public DatabaseHelper session;
    public GoogleSignInClient googleSignInClient;
    /**
     * Assigned once in onCreate, before the activity starts, as the activity result API requires.
     */
    public ActivityResultLauncher<Intent> signInLauncher;
    public final View.OnClickListener googleSignInListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is built and shown before the request so the user sees progress at once.
            // It is then passed to getRequest together with the handler.
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressText(getString(R.string.please_wait));
            androidx.appcompat.app.AlertDialog loadingDialog = progressDialog.create();
            loadingDialog.show();
            // Window sizes are in pixels, so the box is 650 by 650 pixels on every screen density.
            // The size is set after show(), once the dialog has its window.
            loadingDialog.getWindow().setLayout(650, 650);

            // The open dialog goes to getRequest along with the handler, which is built around
            // this activity.
            session.getRequest("https://books.example/api/wl/sosmedLoginReq", new LoginTokenRequestHandler(Login.this), loadingDialog);
        }
    };

    /**
     * Static, so callers with only a Login reference can start the check. It shows the progress
     * bar and the loading view with the SSO message. It also disables the SSO and continue buttons
     * so no second request starts while this one is pending; nothing here turns them back on. Each
     * view is null-checked, so a layout without one of them does not crash.
     */
    public static void checkSsoStatus(Login login) {
        if (login.progressBar != null) {
            login.progressBar.setVisibility(View.VISIBLE);
        }
        if (login.loadingView != null) {
            if (login.loadingText != null) {
                login.loadingText.setText(login.getString(R.string.checking_sso));
            }
            login.loadingView.setVisibility(View.VISIBLE);
        }

        if (login.ssoButton != null) login.ssoButton.setEnabled(false);
        if (login.continueButton != null) login.continueButton.setEnabled(false);

        String appCode = login.session.getAppCode();
        SsoLoginRestoreCallback callback = new SsoLoginRestoreCallback(login);

        // Sends the app code with platform "ANDROID". The reply goes through LoginRequestCallback,
        // which wraps the restore callback built above.
        login.apiClient.requestSsoLogin(appCode, "ANDROID").enqueue(new LoginRequestCallback(login.apiClient, login, callback));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light mode is forced before setContentView, so the layout inflates with day resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_login);

        apiClient = ApiClient.getInstance(this);
        session = DatabaseHelper.getInstance(activity);

        usernameLabel = findViewById(R.id.username_label);
        passwordLabel = findViewById(R.id.password_label);
        usernameField = findViewById(R.id.username_field);
        passwordField = findViewById(R.id.password_field);
        togglePasswordButton = findViewById(R.id.toggle_password);
        loginButton = findViewById(R.id.login_button);
        forgotPasswordText = findViewById(R.id.forgot_password);
        registerText = findViewById(R.id.register_text);
        ScrollView scrollView = findViewById(R.id.scroll_view);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.view_content);
        loadingText = findViewById(R.id.loading_view_text);
        errorText = findViewById(R.id.view_error_text);
        retryButton = findViewById(R.id.btn_retry);
        formContainer = findViewById(R.id.login_form);
        progressBar = findViewById(R.id.loading_progress);
        footerContainer = findViewById(R.id.view_footer);
        footerText = findViewById(R.id.view_footer_text);
        logoImage = findViewById(R.id.logo);
        ssoContainer = findViewById(R.id.sso_container);
        registerText = findViewById(R.id.register_text);

        // The username label and hint come from the session, not from a fixed string.
        usernameLabel.setText(session.getLoginUsernameLabel());
        usernameField.setHint(session.getLoginUsernameLabel());

        // Each listener gets this activity, so the clicks work on the fields bound above.
        registerText.setOnClickListener(new SignUpOpenListener(this));
        forgotPasswordText.setOnClickListener(new ForgotPasswordOpenListener(this));
        togglePasswordButton.setOnClickListener(new LoginPasswordToggleListener(this));
        loginButton.setOnClickListener(new LoginSubmitListener(this));
        retryButton.setOnClickListener(new LoginFormSwitchListener(this));

        usernameContainer = findViewById(R.id.username_container);
        passwordContainer = findViewById(R.id.password_container);
        usernameIcon = findViewById(R.id.username_icon);
        passwordIcon = findViewById(R.id.password_icon);

        usernameField.setOnFocusChangeListener(new LoginUsernameFocusListener(this));
        passwordField.setOnFocusChangeListener(new LoginPasswordFocusListener(this));

        googleContainer = findViewById(R.id.google_container);
        googleSignInButton = findViewById(R.id.btn_google);
        ssoButtonContainer = findViewById(R.id.sso_button_container);
        ssoButton = findViewById(R.id.btn_sso);
        mainPanel = findViewById(R.id.main_panel);
        secondaryPanel = findViewById(R.id.secondary_panel);
        deeplinkPanel = findViewById(R.id.deeplink_panel);
        splashLogo = findViewById(R.id.deeplink_logo);
        appNameText = findViewById(R.id.deeplink_text);
        continueButton = findViewById(R.id.btn_continue);

        // Launchers can only be registered before the activity is started, so this one is
        // registered here even when Google sign-in is off and a later resume turns it on.
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleSignInResultHandler(this));

        // Called only after every view is bound, because it changes the panels, containers and
        // buttons found above.
        updateLoginUi();

        // Any failure here, such as missing logos or no "splash" key, is printed and skipped,
        // leaving the layout's own logo. If the image fails to load, Picasso shows the error
        // drawable instead.
        try {
            JSONObject data = session.getLogos();
            RequestCreator request = session.getPicasso().load(data.getString("splash"));
            request.fit();
            request.centerCrop();
            request.error(R.mipmap.ic_file_no_url);
            request.into(logoImage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A token of "-" means no session is stored. A real token is ended on the server: first an
        // SSO logout when SSO is enabled, then a logout post with the user id, handled by
        // SessionClearCallback.
        if (!session.getKeyToken().equals("-")) {
            if (session.prefs.getBoolean("SSO_AVAILABLE", false)) {
                String appCode = session.getAppCode();
                apiClient.ssoLogout(appCode).enqueue(new SsoLogoutCallback(apiClient));
            }

            FormBody sentPack = new FormBody.Builder()
                    .add("id", session.getUID())
                    .build();
            session.postRequest("https://books.example/api/wl/executeLogout", sentPack, new SessionClearCallback(this), null);
        } else {
            // Reached only when the token is "-", so local data is cleared without a server call.
            session.clearSession();
            // Clear locally stored borrow records
            try {
                SQLiteDatabase db = session.getWritableDatabase();
                // Deletes every row but keeps the table. A database error is printed, not
                // rethrown, so the screen still opens.
                db.execSQL("DELETE FROM borrow");
                db.close();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-arranges the screen on each resume so changed preference flags show. When the SSO
        // button is shown, this also sends a new SSO status request each time.
        updateLoginUi();
    }

    @Override
    public final void onStart() {
        super.onStart();
        GoogleSignIn.getLastSignedInAccount(this);
    }

    /**
     * Returns true and finishes only when the extra target_deeplink equals "read" in any letter
     * case; otherwise it returns false and changes nothing. A jwt_t extra takes priority over
     * id_konten. With neither, ContentReader starts with no extras.
     */
    public final boolean handleDeeplink() {
        if (getIntent().hasExtra("target_deeplink") && "read".equalsIgnoreCase(getIntent().getStringExtra("target_deeplink"))) {
            Log.d("[READER]", "[DEEPLINK] Login success! Redirecting directly to ContentReader...");

            Intent readIntent = new Intent(activity, ContentReader.class);

            if (getIntent().hasExtra("jwt_t")) {
                readIntent.putExtra("jwt_t", getIntent().getStringExtra("jwt_t"));
            } else if (getIntent().hasExtra("id_konten")) {
                try {
                    // The one id fills both keys: id_konten "123" gives data
                    // {"id":"123","id_konten":"123"}.
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("id", getIntent().getStringExtra("id_konten"));
                    bookJson.put("id_konten", getIntent().getStringExtra("id_konten"));
                    readIntent.putExtra("data", bookJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            startActivity(readIntent);
            // Finishing removes the login screen, so Back from the reader does not return here.
            finish();
            return true;
        }
        return false;
    }

    /**
     * Registration type 4 shows only the deeplink panel. Otherwise SSO needs a type other than 6
     * or 7 plus the SSO_AVAILABLE flag, and Google needs the GOOGLE_SIGN_IN flag. The SSO
     * container shows for every type but 6. Example: type 7 with SSO_AVAILABLE true keeps the SSO
     * container but hides the SSO button. Type 6 hides both, though Google can still show.
     */
    public final void updateLoginUi() {
        int registrationType = session.getTipeRegistrasi();
        boolean isDeeplink = (registrationType == 4);
        boolean isSsoAvailable = session.prefs.getBoolean("SSO_AVAILABLE", false);
        boolean isGoogleAvailable = session.prefs.getBoolean("GOOGLE_SIGN_IN", false);

        boolean showSso = (registrationType != 6 && registrationType != 7 && registrationType != 4 && isSsoAvailable);
        boolean showGoogle = (registrationType != 4 && isGoogleAvailable);
        boolean showSsoContainer = (registrationType != 4 && registrationType != 6);

        if (isDeeplink) {
            if (mainPanel != null) mainPanel.setVisibility(View.GONE);
            if (secondaryPanel != null) secondaryPanel.setVisibility(View.GONE);
            if (deeplinkPanel != null) {
                deeplinkPanel.setVisibility(View.VISIBLE);

                // The welcome text is filled with the app's label from the package manager.
                String loginPrompt = getString(R.string.welcome_login, getApplicationInfo().loadLabel(getPackageManager()).toString());
                if (appNameText != null) appNameText.setText(loginPrompt);

                try {
                    JSONObject logos = session.getLogos();
                    // Unlike in onCreate, a null logo object or missing key is checked first, and
                    // the load is simply skipped.
                    if (logos != null && logos.has("splash") && splashLogo != null) {
                        RequestCreator request = session.getPicasso().load(logos.getString("splash"));
                        request.fit();
                        request.centerCrop();
                        request.error(R.mipmap.ic_file_no_url);
                        request.into(splashLogo, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (continueButton != null) continueButton.setOnClickListener(new LoginClickListener(this));
            }
        } else {
            if (mainPanel != null) mainPanel.setVisibility(View.VISIBLE);
            if (secondaryPanel != null) secondaryPanel.setVisibility(View.VISIBLE);
            if (deeplinkPanel != null) deeplinkPanel.setVisibility(View.GONE);

            if (googleContainer != null) {
                if (showGoogle) {
                    googleContainer.setVisibility(View.VISIBLE);

                    // A new client asking for the email scope is built on each call where Google
                    // is shown, including each resume.
                    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .build();
                    googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

                    if (googleSignInButton != null) googleSignInButton.setOnClickListener(googleSignInListener);
                } else {
                    googleContainer.setVisibility(View.GONE);
                }
            }

            if (ssoButtonContainer != null) {
                if (showSso) {
                    ssoButtonContainer.setVisibility(View.VISIBLE);
                    // The button listener is set before the status request, so the button responds
                    // while the check is pending.
                    if (ssoButton != null) ssoButton.setOnClickListener(new LoginSubmitClickListener(this));

                    String appCode = session.getAppCode();
                    SsoCheckCallback callback = new SsoCheckCallback(this);

                    apiClient.getSsoStatus(appCode).enqueue(new SsoCallbackHandler(apiClient, callback));
                } else {
                    ssoButtonContainer.setVisibility(View.GONE);
                }
            }

            if (ssoContainer != null) {
                // Kept apart from the SSO button, so type 7 can show the container while the
                // button stays hidden.
                ssoContainer.setVisibility(showSsoContainer ? View.VISIBLE : View.GONE);
            }
        }
    }
}
