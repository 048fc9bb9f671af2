/*
 * Mirrors download progress on the splash screen's progress bar. Each update resets the maximum to
 * the total before setting the downloaded count, both cast to int.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.SplashEx;

public class SplashProgressCallback implements app.download.ProgressListener {
    public final SplashEx splash;

    public SplashProgressCallback(SplashEx splash) {
        this.splash = splash;
    }

    @Override
    public final void onProgress(long downloaded, long total) {
        this.splash.progressBar.setMax((int) total);
        this.splash.progressBar.setProgress((int) downloaded);
    }
}
