package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SplashExLogoSaveCallback implements com.squareup.picasso.Callback {
    public final SplashExConfigCallback holder;
    public final String coverUrl;

    public SplashExLogoSaveCallback(SplashExConfigCallback callback, String url) {
        this.holder = callback;
        this.coverUrl = url;
    }

    @Override
    public final void onSuccess() {
        Bitmap bitmap = ((BitmapDrawable) holder.splashActivity.logoView.getDrawable()).getBitmap();
        holder.splashActivity.session.saveImage(bitmap, this.coverUrl);
    }

    @Override
    public final void onError(Exception e) {
    }
}
