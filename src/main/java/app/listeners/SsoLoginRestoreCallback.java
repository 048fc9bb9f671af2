/*
 * Returns the login screen to an idle state after an SSO attempt. On both outcomes it hides the
 * progress and loading views and re-enables the SSO and continue buttons. On error it also picks a
 * message, using a fixed text when none is given, and shows it either in a snackbar or in the
 * footer depending on the registration type.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import id.weldelin.kbk1011261.main.Login;

import app.download.SsoCallback;

// Restores the login controls after an SSO attempt and shows the error, if any.
public class SsoLoginRestoreCallback implements SsoCallback {
    public final Login login;

    public SsoLoginRestoreCallback(Login login) {
        this.login = login;
    }

    @Override
    public void onSuccess(Object data) {
        // Each view is touched only when non-null, so a missing one is skipped rather than
        // throwing.
        if (login.progressBar != null) login.progressBar.setVisibility(View.GONE);
        if (login.loadingView != null) login.loadingView.setVisibility(View.GONE);
        if (login.ssoButton != null) login.ssoButton.setEnabled(true);
        if (login.continueButton != null) login.continueButton.setEnabled(true);
    }

    @Override
    public void onError(String msg) {
        if (login.progressBar != null) login.progressBar.setVisibility(View.GONE);
        if (login.loadingView != null) login.loadingView.setVisibility(View.GONE);
        if (login.ssoButton != null) login.ssoButton.setEnabled(true);
        if (login.continueButton != null) login.continueButton.setEnabled(true);

        // A null or empty msg is replaced by the fixed fallback text.
        String errorMessage = msg != null && !msg.isEmpty() ?
                msg : "Gagal melakukan login SSO (Kesalahan sistem)";

        // Registration type 4 always uses a snackbar on the form container. Other types prefer the
        // footer text and fall back to the snackbar only when there is no footer container. If
        // neither container exists, no message is shown.
        if (login.session.getTipeRegistrasi() == 4) {
            if (login.formContainer != null) {
                Snackbar.make(login.formContainer, errorMessage, Snackbar.LENGTH_LONG).show();
            }
        } else {
            if (login.footerContainer != null) {
                login.footerContainer.setVisibility(View.VISIBLE);
                if (login.footerText != null) {
                    login.footerText.setText(errorMessage);
                }
            } else if (login.formContainer != null) {
                Snackbar.make(login.formContainer, errorMessage, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
