package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class SplashExLogoSaveCallback implements com.squareup.picasso.Callback {
    public final SplashConfigCallback holder;
    public final String coverUrl;

    public SplashExLogoSaveCallback(SplashConfigCallback callback, String url) {
        this.holder = callback;
        this.coverUrl = url;
    }

    @Override
    public final void onSuccess() {
        SplashConfigCallback callback = this.holder;
        Bitmap bitmap = ((BitmapDrawable) callback.splashActivity.logoView.getDrawable()).getBitmap();
        callback.splashActivity.session.saveImage(bitmap, this.coverUrl);
    }

    @Override
    public final void onError(Exception e) {
    }
}
