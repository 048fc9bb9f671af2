/*
 * Makes the user press back twice to leave Main. The first press sets main.exitPending, shows a
 * toast and schedules ExitFlagResetTask to clear the flag after 2000 ms. A press while the flag is
 * set finishes the activity.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.Main;

public class MainBackPressedCallback extends OnBackPressedCallback {

    public final Main main;

    public MainBackPressedCallback(Main activity, boolean enabled) {
        super(enabled);
        this.main = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (main.exitPending) {
            main.finish();
            return;
        }

        main.exitPending = true;
        Toast.makeText(main.activity,
                main.getString(R.string.back_again_to_exit),
                Toast.LENGTH_SHORT).show();
        // The handler is bound to the main looper, so the reset runs on the UI thread; the 2000 ms
        // delay is how long a second press still counts.
        new Handler(Looper.getMainLooper()).postDelayed(new ExitFlagResetTask(this), 2000);
    }
}
