package app.cursor;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Small callbacks picked by kind. Kinds 22, 23 and 24 (the reader screens' roots): pads the view by
 * the system bars' insets, as edge-to-edge screens need. Kind 21: a permission result that needs
 * no action (the caller checks the permission again when it is used).
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener, ActivityResultCallback<Boolean> {
    public final int kind;

    public InsetsPaddingListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    @Override
    public void onActivityResult(Boolean granted) {
    }
}
