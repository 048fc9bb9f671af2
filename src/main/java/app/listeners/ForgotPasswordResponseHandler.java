/*
 * Shows the result of a password-reset request on the ForgotPassword screen. The loading view is
 * hidden, and then either the success layout or the error layout is shown with the server's msg.
 * Code 200 picks success. Any other code, and any onError call, picks the error layout.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import app.download.JsonCallback;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ForgotPassword;

import org.json.JSONObject;

public class ForgotPasswordResponseHandler implements JsonCallback {
    public final ForgotPassword screen;

    public ForgotPasswordResponseHandler(ForgotPassword screen) {
        this.screen = screen;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 200) {
                screen.loadingView.setVisibility(View.GONE);
                screen.successLayout.setVisibility(View.VISIBLE);
                screen.successText.setText(response.getString("msg"));
            } else {
                screen.loadingView.setVisibility(View.GONE);
                screen.errorLayout.setVisibility(View.VISIBLE);
                screen.errorText.setText(response.getString("msg"));
            }
        } catch (Exception e) {
            // A missing code or msg ends here with a generic unknown-error snackbar on the root
            // view. A missing code leaves the loading view showing, because it is hidden only
            // after code is read.
            e.printStackTrace();
            Snackbar.make(screen.rootView, screen.getString(R.string.error_unknown), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(JSONObject response) {
        try {
            screen.loadingView.setVisibility(View.GONE);
            screen.errorLayout.setVisibility(View.VISIBLE);
            screen.errorText.setText(response.getString("msg"));
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(screen.rootView, screen.getString(R.string.error_unknown), Snackbar.LENGTH_SHORT).show();
        }
    }
}
