package app.download;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * For horizontal lists: space (dp) before the first item and after every item, so the row has the
 * same gap at both edges and between items.
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public EdgeSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        if (parent.getChildAdapterPosition(view) == 0) outRect.left = px;
        outRect.right = px;
    }
}
