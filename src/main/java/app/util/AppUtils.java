package app.util;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Small static helpers shared by the screens and listeners.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** Sends a local broadcast of a new Intent with the given action. */
    public static void sendBroadcast(String action, LocalBroadcastManager manager) {
        manager.sendBroadcast(new Intent(action));
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }

    /** Moves the view to translationY and fades and scales it to the given values. */
    public static ViewPropertyAnimator animateView(View view, float translationY, float alpha, float scaleX, float scaleY) {
        return view.animate().translationY(translationY).alpha(alpha).scaleX(scaleX).scaleY(scaleY);
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String buildKey(String prefix, String key) {
        return prefix + key;
    }

    public static String buildFileName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }
}
