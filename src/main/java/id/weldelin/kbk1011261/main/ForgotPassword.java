/*
 * Drives a single-screen password-reset request. sendListener checks the trimmed e-mail against
 * Android's address pattern, swaps the form for the loading view, and posts forgotPassword with a
 * ForgotPasswordResponseHandler that receives this activity. retryListener hides the error layout
 * and brings the form back, and closeListener finishes the activity. The three listeners are field
 * initialisers, so they already exist when onCreate wires them to the buttons.
 */
package id.weldelin.kbk1011261.main;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DatabaseHelper;
import app.listeners.ForgotPasswordResponseHandler;
import app.listeners.PasswordFocusListener;

import id.weldelin.kbk1011261.R;

import okhttp3.FormBody;

/**
 * Asks the server to send a password-reset link to the entered e-mail address.
 */
public class ForgotPassword extends AppCompatActivity {
    /**
     * Lets the anonymous listeners and the response handler get the activity without writing
     * ForgotPassword.this.
     */
    public final ForgotPassword context = this;
    /**
     * Public and assigned once in onCreate. The listeners read them, so none of them may run
     * before onCreate has found the views.
     */
    public View rootView, formLayout, loadingView, successLayout, errorLayout, inputField;
    public TextView successText, errorText;
    public ImageView icon;
    public EditText emailInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        rootView = findViewById(R.id.forgot_root);
        formLayout = findViewById(R.id.forgot_form);
        loadingView = findViewById(R.id.forgot_loading);
        successLayout = findViewById(R.id.forgot_success);
        errorLayout = findViewById(R.id.forgot_error);
        successText = findViewById(R.id.forgot_success_text);
        errorText = findViewById(R.id.forgot_error_text);
        inputField = findViewById(R.id.forgot_input_box);
        icon = findViewById(R.id.forgot_icon);
        emailInput = findViewById(R.id.forgot_email);
        emailInput.setOnFocusChangeListener(new PasswordFocusListener(this));
        // Clicks are wired only after every view is found, because sendListener and retryListener
        // use formLayout, loadingView, errorLayout and emailInput.
        findViewById(R.id.forgot_send).setOnClickListener(sendListener);
        findViewById(R.id.forgot_close).setOnClickListener(closeListener);
        findViewById(R.id.forgot_retry).setOnClickListener(retryListener);
    }

    public final View.OnClickListener sendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming keeps surrounding spaces from failing the pattern. An empty string does not
            // match either, so it also sets the error and stops.
            String email = emailInput.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailInput.setError(getString(R.string.cannot_empty));
                return;
            }
            // The form is swapped for the loading view before the request goes out. Showing the
            // outcome is left to the response handler.
            formLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            DatabaseHelper.getInstance(context).postRequest("https://library.example/api/wl/forgotPassword",
                    new FormBody.Builder().add("email", email).build(), new ForgotPasswordResponseHandler(context), null);
        }
    };

    public final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the error layout is hidden. The e-mail already typed stays in emailInput for
            // the next try.
            errorLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        }
    };
}
