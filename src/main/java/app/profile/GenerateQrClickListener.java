/*
 * Asks the server for a QR code when clicked. QrCodeResponseHandler handles the reply.
 */
package app.profile;

import android.view.View;

public class GenerateQrClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public GenerateQrClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Turned off before the request goes out. QrCodeResponseHandler turns it back on when a
        // reply arrives or its handling fails.
        fragment.editPhotoButton.setEnabled(false);
        fragment.session.getRequest(
                "https://books.example/api/wl/generateQR",
                new QrCodeResponseHandler(fragment),
                null
        );
    }
}
