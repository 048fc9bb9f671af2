/*
 * Picasso callback that runs once the login logo is shown in the splash view. It reads the bitmap
 * back from that view and passes it to the session's saveImage.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

// Saves the loaded logo bitmap under the given file name.
public class SplashLogoSaveCallback implements com.squareup.picasso.Callback {
	public final String logoFileName;
	public final SplashClientConfigCallback owner;

	public SplashLogoSaveCallback(SplashClientConfigCallback owner, String logoFileName) {
		this.owner = owner;
		this.logoFileName = logoFileName;
	}

	@Override
	public void onSuccess() {
		// The view's drawable must be a BitmapDrawable at this point, or the cast throws.
		Bitmap bitmap = ((BitmapDrawable) owner.splash.logoView.getDrawable()).getBitmap();
		owner.splash.session.saveImage(bitmap, logoFileName);
	}

	/**
	 * A failed load saves nothing.
	 */
	@Override
	public void onError(Exception e) {
	}
}
