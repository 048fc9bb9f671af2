package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Routes {@link TextView.OnEditorActionListener} callbacks by type.
 * Every editor action is consumed.
 */
public final class EditorActionRouter implements TextView.OnEditorActionListener {

    public final int    type;
    public final Object target;

    /**
     * @param target   the {@link SearchRunnable} (type 0) or {@link View} (any other type) to trigger
     * @param type     0 = run the search, otherwise perform a click on the view
     */
    public EditorActionRouter(Object target, int type) {
        this.type   = type;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        switch (type) {
            case 0:
                ((SearchRunnable) target).run();
                return true;
            default:
                ((View) target).performClick();
                return true;
        }
    }
}
