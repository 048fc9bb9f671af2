/*
 * Mirrors download progress on the splash screen's progress bar, using the total as the maximum
 * and the bytes received so far as the progress.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.Splash;

import app.download.ProgressListener;

public class SplashProgressListener implements ProgressListener {
	public final Splash splash;

	public SplashProgressListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onProgress(long downloadedBytes, long totalBytes) {
		// The long byte counts are narrowed to int for the progress bar.
		splash.progressBar.setMax((int) totalBytes);
		splash.progressBar.setProgress((int) downloadedBytes);
	}
}
