/*
 * Holds at most one child: the PageView the adapter returns for the current index. onMeasure
 * passes the fit scale times zoom to that page before measuring it to its scaled point size, and
 * onLayout centres it when it is smaller than the view. Touches go to the pinch detector first,
 * and to the scroll and fling detector only when no pinch is running. Page changes go through
 * setDisplayedViewIndex, which rebuilds the child through show and tells the listener.
 */
package id.weldelin.kbk1011261.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a PageAdapter's pages: one page at a time, fitted to the view and zoomed by setZoomScale or a pinch
 * (1 to 4). A drag scrolls a zoomed page; a fling at its edge turns the page, sideways or up and down as
 * setHorizontalScrolling says. The displayed PageView is the only child.
 */
public class ReaderView extends ViewGroup {
	public interface OnPageChangeListener {
		void onPageChange(int page);
	}

	private PageAdapter adapter;
	private OnPageChangeListener listener;
	private int current;
	private float zoom = 1;
	private boolean horizontal = true;
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;

	public ReaderView(Context context) {
		this(context, null);
	}

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes the detector deliver the scroll and fling that
				// follow it.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollBy((int) dx, (int) dy);
				clampScroll();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				View page = getDisplayedView();
				float along = horizontal ? vx : vy;
				// A fling that moves more across the paging axis than along it is ignored.
				if (page == null || Math.abs(along) < Math.abs(horizontal ? vy : vx)) return false;
				// A negative velocity means the finger moved left or up, so the page turns forward
				// only once the view is scrolled to the far edge. At zoom 1 the page fits, its
				// right edge lies inside the view, and the condition already holds at scroll 0.
				if (along < 0 && (horizontal ? getScrollX() >= page.getRight() - getWidth() : getScrollY() >= page.getBottom() - getHeight())) moveToNext();
				else if (along > 0 && (horizontal ? getScrollX() <= 0 : getScrollY() <= 0)) moveToPrevious();
				return true;
			}
		});
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				setZoomScale(zoom * detector.getScaleFactor());
				return true;
			}
		});
	}

	public void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		// With zero pages this gives max(0, -1) = 0 and no child is shown; the listener is not
		// told about the index.
		current = Math.max(0, Math.min(current, adapter.getCount() - 1));
		if (adapter.getCount() > 0) show();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public int getDisplayedViewIndex() {
		return current;
	}

	public View getDisplayedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	// Out-of-range indexes are ignored; the listener hears of each change of page.
	public void setDisplayedViewIndex(int index) {
		if (adapter == null || index < 0 || index >= adapter.getCount()) return;
		boolean changed = index != current;
		current = index;
		// Runs even when the index is unchanged, which resets the scroll.
		show();
		if (changed && listener != null) listener.onPageChange(index);
	}

	public void moveToNext() {
		setDisplayedViewIndex(current + 1);
	}

	public void moveToPrevious() {
		setDisplayedViewIndex(current - 1);
	}

	public void setHorizontalScrolling(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public void setZoomScale(float scale) {
		// The scroll is scaled by the zoom ratio: going from zoom 2 to 3, a scrollX of 100 becomes
		// 150. requestLayout then makes onMeasure hand the new scale to the page.
		float ratio = (scale = Math.max(1, Math.min(4, scale))) / zoom;
		zoom = scale;
		scrollTo((int) (getScrollX() * ratio), (int) (getScrollY() * ratio));
		requestLayout();
	}

	// Draws the page again (annotations changed) at zoom 1.
	public void refresh() {
		zoom = 1;
		scrollTo(0, 0);
		// update renders at the page's previous scale; the layout that follows applies the zoom-1
		// scale.
		refreshKeepZoom();
		requestLayout();
	}

	public void refreshKeepZoom() {
		PageView page = (PageView) getDisplayedView();
		if (page != null) page.update();
	}

	private void show() {
		View old = getDisplayedView();
		View page = adapter.getView(current, old, this);
		if (page != old) {
			removeAllViews();
			addView(page);
		}
		// Each page that is shown starts at its top-left corner.
		scrollTo(0, 0);
		requestLayout();
	}

	private void clampScroll() {
		View page = getDisplayedView();
		if (page == null) return;
		// max(0, …) keeps the scroll at 0 on any axis where the page is smaller than the view.
		scrollTo(Math.max(0, Math.min(getScrollX(), page.getRight() - getWidth())),
				Math.max(0, Math.min(getScrollY(), page.getBottom() - getHeight())));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaler.onTouchEvent(event);
		// Skipping the gesture detector during a pinch keeps the pinch from also scrolling or
		// turning the page.
		if (!scaler.isInProgress()) gestures.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec), h = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
		setMeasuredDimension(w, h);
		PageView page = (PageView) getDisplayedView();
		if (page == null || w == 0 || h == 0) return;
		// For example, a 1080×1920 view and a 595×842 page give min(1.815, 2.280) = 1.815, so the
		// page measures 1080×1528; at zoom 2 it becomes 2160×3057.
		float scale = Math.min(w / page.size.x, h / page.size.y) * zoom;
		page.setScale(scale, false);
		page.measure(MeasureSpec.makeMeasureSpec(Math.round(page.size.x * scale), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.round(page.size.y * scale), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View page = getDisplayedView();
		if (page == null) return;
		// A page smaller than the view is centred; a larger one starts at 0 and is reached by
		// scrolling.
		int x = Math.max(0, (r - l - page.getMeasuredWidth()) / 2), y = Math.max(0, (b - t - page.getMeasuredHeight()) / 2);
		page.layout(x, y, x + page.getMeasuredWidth(), y + page.getMeasuredHeight());
		clampScroll();
	}
}
