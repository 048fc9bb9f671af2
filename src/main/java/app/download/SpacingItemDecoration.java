package app.download;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space (dp) after every item but the last: below it when orientation is 0, to its right
 * otherwise.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;
    public final int orientation;

    public SpacingItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) return;
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        if (orientation == 0) outRect.bottom = px;
        else outRect.right = px;
    }
}
