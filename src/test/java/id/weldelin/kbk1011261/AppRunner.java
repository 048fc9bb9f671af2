package id.weldelin.kbk1011261;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.download.DatabaseHelper;
import id.weldelin.kbk1011261.main.ContentReader;
import id.weldelin.kbk1011261.viewer.PageView;
import server.LibraryServer;

/**
 * Runs the app as Android would under Robolectric: starts the server stand-in, points the app's HTTP
 * client at it, starts activities from intents, follows the activities they start, and lets the main
 * looper and the HTTP calls run until the screen settles.
 */
public class AppRunner {
    public final LibraryServer server;
    public Activity current;
    /** The controller of the activity last started, to pause, resume or recreate it as Android does. */
    public ActivityController<? extends Activity> controller;

    public AppRunner() throws Exception {
        // Each test starts the app anew: no helper or receiver left from an earlier test in this process.
        DatabaseHelper.instance = null;
        app.download.ApiClient.instance = null;
        forgetReceivers();
        // What the manifest's FirebaseInitProvider and PicassoProvider do when Android starts the app.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        server = LibraryServer.start(0);
        System.setProperty("library.server", server.baseUrl());
    }

    public void stop() {
        server.http.stop(0);
        System.clearProperty("library.server");
    }

    /** The launcher intent, or a VIEW intent for the given link. */
    public static Intent launch(String link) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("id.weldelin.kbk1011261");
        if (link != null) {
            intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage("id.weldelin.kbk1011261");
            intent = new Intent(intent).setClassName("id.weldelin.kbk1011261", "id.weldelin.kbk1011261.main.Splash");
        }
        return intent;
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = (controller = Robolectric.buildActivity(type, intent).setup()).get();
        return settle();
    }

    /** Runs the looper (advancing its clock) and follows started activities until nothing is in flight. */
    public Activity settle() throws Exception {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals("id.weldelin.kbk1011261")) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = (controller = Robolectric.buildActivity(type, next).setup()).get();
                quiet = 0;
                continue;
            }
            boolean busy = DatabaseHelper.instance != null
                    && DatabaseHelper.instance.httpClient.dispatcher().runningCallsCount() > 0;
            // Real time passes too, for work on other threads (update check, image loads).
            Thread.sleep(busy ? 20 : 10);
            quiet = busy ? 0 : quiet + 1;
        }
        return current;
    }

    /** Logs in as the demo user (budi) from the launcher, as a user types it, and returns Main. */
    public id.weldelin.kbk1011261.main.Main login() throws Exception {
        id.weldelin.kbk1011261.main.Login login = (id.weldelin.kbk1011261.main.Login) start(launch(null));
        login.usernameField.setText("budi");
        login.passwordField.setText("rahasia123");
        login.loginButton.performClick();
        return (id.weldelin.kbk1011261.main.Main) settle();
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    public Activity click(int id) throws Exception {
        current.findViewById(id).performClick();
        return settle();
    }

    public void screenshot(String file) throws Exception {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the looper and HTTP calls until an activity is started and returns its intent, not starting it (null if none). */
    public Intent nextStarted() throws Exception {
        for (int i = 0, quiet = 0; i < 400 && quiet < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            boolean busy = DatabaseHelper.instance != null
                    && DatabaseHelper.instance.httpClient.dispatcher().runningCallsCount() > 0;
            if (busy) {
                Thread.sleep(20);
            }
            quiet = busy ? 0 : quiet + 1;
        }
        return null;
    }

    /** Runs the IntentServices the app has started (downloads, sync), one after another as Android would, then settles. */
    public Activity runServices() throws Exception {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(Class.forName(next.getComponent().getClassName())
                    .asSubclass(android.app.IntentService.class), next).create().handleIntent();
        }
        return settle();
    }

    /** A long press on the page's first line and a drag along it, as a user selects text; returns the popup. */
    public View select(ContentReader reader) throws Exception {
        PageView page = (PageView) reader.readerView.getDisplayedView();
        float s = page.getScale(), y = page.getTop() + 45 * s;
        long down = SystemClock.uptimeMillis();
        reader.readerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, page.getLeft() + 32 * s, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        reader.readerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, page.getLeft() + 100 * s, y, 0));
        reader.readerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, page.getLeft() + 100 * s, y, 0));
        return reader.popupWindow.getContentView();
    }

    /** Drops receivers that earlier tests' activities left registered (LocalBroadcastManager keeps one instance a process). */
    public static void forgetReceivers() throws Exception {
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
