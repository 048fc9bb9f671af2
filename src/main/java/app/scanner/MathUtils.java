/*
 * Static float geometry and rounding helpers for the scanner code.
 */
package app.scanner;

public final class MathUtils {

	private MathUtils() {
	}

	public static float distance(float x, float y, float otherX, float otherY) {
		double xDiff = x - otherX;
		double yDiff = y - otherY;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}

	public static float distanceInt(int x, int y, int otherX, int otherY) {
		double xDiff = x - otherX;
		double yDiff = y - otherY;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}

	/**
	 * Rounds half away from zero by adding or subtracting 0.5 before the cast truncates: 2.5 gives
	 * 3, -2.5 gives -3, -2.4 gives -2.
	 */
	public static int round(float d) {
		return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
	}

	public static int sum(int[] array) {
		int count = 0;
		for (int a : array) {
			count += a;
		}
		return count;
	}
}
