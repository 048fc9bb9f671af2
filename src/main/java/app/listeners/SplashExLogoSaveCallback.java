/*
 * When Picasso finishes loading the login logo into the splash logo view, the bitmap shown there
 * is saved through the session under the file name cut from the logo URL; a failed load saves
 * nothing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SplashExLogoSaveCallback implements com.squareup.picasso.Callback {
    public final SplashExConfigCallback holder;
    public final String logoFileName;

    public SplashExLogoSaveCallback(SplashExConfigCallback callback, String fileName) {
        this.holder = callback;
        this.logoFileName = fileName;
    }

    @Override
    public final void onSuccess() {
        Bitmap bitmap = ((BitmapDrawable) holder.splashActivity.logoView.getDrawable()).getBitmap();
        holder.splashActivity.session.saveImage(bitmap, this.logoFileName);
    }

    @Override
    public final void onError(Exception e) {
    }
}
