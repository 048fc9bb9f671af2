/*
 * Wraps the PackageManager of a stored Context so callers can look up another installed package by
 * name. They can get its PackageInfo or ApplicationInfo with flags of their choosing, its display
 * label, or its label and icon together. Each method fetches the PackageManager afresh and passes
 * a missing package on as NameNotFoundException.
 */
package app.packageinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Pair;

public class PackageInfoHelper {

	public final Context context;

	public PackageInfoHelper(Context context) {
		this.context = context;
	}

	public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getPackageInfo(packageName, flags);
	}

	public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getApplicationInfo(packageName, flags);
	}

	/**
	 * Looks up ApplicationInfo with flags 0, then resolves the label from it.
	 */
	public CharSequence getApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		return packageManager.getApplicationLabel(applicationInfo);
	}

	/**
	 * One ApplicationInfo lookup serves both the label and the icon; the pair holds the label
	 * first and the icon second.
	 */
	public Pair<CharSequence, Drawable> getApplicationLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		CharSequence appName = packageManager.getApplicationLabel(applicationInfo);
		Drawable appIcon = packageManager.getApplicationIcon(applicationInfo);

		return new Pair<>(appName, appIcon);
	}
}
