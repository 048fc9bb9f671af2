/*
 * Locates the four corners of a dark region in a binary image. A small square is placed around a
 * start point. findCorners then pushes its right, bottom, left and top edges outward in turn until
 * a full pass meets no black on any edge, and fails if an edge reaches the image border. From each
 * corner of that box it walks short diagonals inward to the first black pixel, and returns those
 * four points, each moved by one pixel. MathUtils supplies the rounding and distance used by the
 * diagonal walk.
 */
package app.scanner;

import com.google.zxing.ResultPoint;

import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;

public final class BorderDetector {
	public final int width;
	public final int height;
	public final BitMatrix image;
	public final int left;
	public final int right;
	public final int top;
	public final int bottom;

	/**
	 * Starts from a 10-pixel square centred in the image; for a 100 by 100 image the box spans 45
	 * to 55 on both axes.
	 */
	public BorderDetector(BitMatrix image) throws NotFoundException {
		this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
	}

	public BorderDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
		this.image = image;
		height = image.getHeight();
		width = image.getWidth();
		int halfsize = initSize / 2;
		left = x - halfsize;
		right = x + halfsize;
		top = y - halfsize;
		bottom = y + halfsize;

		// A start square that reaches outside the image is rejected before any pixel is read.
		if (top < 0 || left < 0 || bottom >= height || right >= width) {
			throw NotFoundException.getNotFoundInstance();
		}
	}

	/**
	 * Scans one row (horizontal) or one column at the fixed position pos, from start to end
	 * inclusive, stopping at the first black pixel.
	 */
	public boolean hasBlackInRange(int start, int end, int pos, boolean horizontal) {
		BitMatrix matrix = image;
		if (horizontal) {
			for (int x = start; x <= end; x++) {
				if (matrix.get(x, pos)) {
					return true;
				}
			}
		} else {
			for (int y = start; y <= end; y++) {
				if (matrix.get(pos, y)) {
					return true;
				}
			}
		}
		return false;
	}

	public ResultPoint[] findCorners() throws NotFoundException {
		int left = this.left;
		int right = this.right;
		int top = this.top;
		int bottom = this.bottom;
		boolean leftOut = false;
		boolean rightOut = false;
		boolean topOut = false;
		boolean bottomOut = false;
		boolean blackFoundOnBorder = true;
		// A PrevDone flag turns true once its edge has met black. Before that the edge keeps
		// moving out over white lines; afterwards it stops at the first white line. So a right
		// edge at 55, with white columns 55 to 57 and black at 58, moves to 58, then past every
		// further black column, and halts on the first white one.
		boolean leftPrevDone = false;
		boolean rightPrevDone = false;
		boolean topPrevDone = false;
		boolean bottomPrevDone = false;
		// Grow the rectangle outward until every border is white
		while (blackFoundOnBorder) {
			blackFoundOnBorder = false;

			boolean rightAdvanced = true;
			while ((rightAdvanced || !rightPrevDone) && right < width) {
				rightAdvanced = hasBlackInRange(top, bottom, right, false);
				if (rightAdvanced) {
					right++;
					rightPrevDone = true;
					blackFoundOnBorder = true;
				} else if (!rightPrevDone) {
					right++;
				}
			}
			// An edge reaching the image border means the region is not enclosed by white, so the
			// pass stops and the search fails below.
			if (right >= width) {
				rightOut = true;
				break;
			}

			boolean bottomAdvanced = true;
			while ((bottomAdvanced || !bottomPrevDone) && bottom < height) {
				bottomAdvanced = hasBlackInRange(left, right, bottom, true);
				if (bottomAdvanced) {
					bottom++;
					bottomPrevDone = true;
					blackFoundOnBorder = true;
				} else if (!bottomPrevDone) {
					bottom++;
				}
			}
			if (bottom >= height) {
				bottomOut = true;
				break;
			}

			boolean leftAdvanced = true;
			while ((leftAdvanced || !leftPrevDone) && left >= 0) {
				leftAdvanced = hasBlackInRange(top, bottom, left, false);
				if (leftAdvanced) {
					left--;
					leftPrevDone = true;
					blackFoundOnBorder = true;
				} else if (!leftPrevDone) {
					left--;
				}
			}
			if (left < 0) {
				leftOut = true;
				break;
			}

			boolean topAdvanced = true;
			while ((topAdvanced || !topPrevDone) && top >= 0) {
				topAdvanced = hasBlackInRange(left, right, top, true);
				if (topAdvanced) {
					top--;
					topPrevDone = true;
					blackFoundOnBorder = true;
				} else if (!topPrevDone) {
					top--;
				}
			}
			if (top < 0) {
				topOut = true;
				break;
			}
		}

		if (rightOut || bottomOut || leftOut || topOut)
			throw NotFoundException.getNotFoundInstance();

		// The box width bounds the diagonal lengths tried from each corner.
		int maxSize = right - left;

		// Each corner search walks diagonals of growing length inward from one rectangle corner.
		ResultPoint bottomLeft = null;
		// Diagonal i runs from i pixels above the bottom-left corner to i pixels right of it, so
		// smaller i tests pixels closer to that corner first.
		for (int i = 1; i < maxSize && bottomLeft == null; i++) {
			bottomLeft = getBlackPointOnSegment(left, bottom - i, left + i, bottom);
		}

		if (bottomLeft == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		ResultPoint topLeft = null;
		for (int i = 1; i < maxSize && topLeft == null; i++) {
			topLeft = getBlackPointOnSegment(left, top + i, left + i, top);
		}

		if (topLeft == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		ResultPoint topRight = null;
		for (int i = 1; i < maxSize && topRight == null; i++) {
			topRight = getBlackPointOnSegment(right, top + i, right - i, top);
		}

		if (topRight == null) {
			throw NotFoundException.getNotFoundInstance();
		}

		ResultPoint bottomRight = null;
		for (int i = 1; i < maxSize && bottomRight == null; i++) {
			bottomRight = getBlackPointOnSegment(right, bottom - i, right - i, bottom);
		}

		if (bottomRight == null) {
			throw NotFoundException.getNotFoundInstance();
		} else {
			float bottomLeftX = bottomLeft.getX();
			float bottomLeftY = bottomLeft.getY();
			float bottomRightX = bottomRight.getX();
			float bottomRightY = bottomRight.getY();
			float topRightX = topRight.getX();
			float topRightY = topRight.getY();
			float topLeftX = topLeft.getX();
			float topLeftY = topLeft.getY();
			// Corner offsets depend on which half of the image the last corner lies in
			float middle = width / 2f;
			if (bottomRightX < middle) {
				// Points come back in the order top-left, bottom-left, top-right, bottom-right,
				// each moved by one pixel in x and in y.
				return new ResultPoint[]{
					new ResultPoint(topLeftX - 1, topLeftY + 1),
					new ResultPoint(bottomLeftX + 1, bottomLeftY + 1),
					new ResultPoint(topRightX - 1, topRightY - 1),
					new ResultPoint(bottomRightX + 1, bottomRightY - 1)
				};
			} else {
				return new ResultPoint[]{
					new ResultPoint(topLeftX + 1, topLeftY + 1),
					new ResultPoint(bottomLeftX + 1, bottomLeftY - 1),
					new ResultPoint(topRightX - 1, topRightY + 1),
					new ResultPoint(bottomRightX - 1, bottomRightY - 1)
				};
			}
		}
	}

	/**
	 * Samples dist points from a toward b, where dist is the rounded segment length, and returns
	 * the first black one as integer coordinates, or null. The end point b is never sampled: for i
	 * = 1 the length 1.41 rounds to 1, so only a itself is tested.
	 */
	private ResultPoint getBlackPointOnSegment(float aX, float aY, float bX, float bY) {
		int dist = MathUtils.round(MathUtils.distance(aX, aY, bX, bY));
		float xStep = (bX - aX) / dist;
		float yStep = (bY - aY) / dist;

		for (int i = 0; i < dist; i++) {
			int x = MathUtils.round(aX + i * xStep);
			int y = MathUtils.round(aY + i * yStep);
			if (image.get(x, y)) {
				return new ResultPoint(x, y);
			}
		}

		return null;
	}
}
