package id.weldelin.kbk1011261.viewer;

/**
 * Holds the type of one outline (table of contents) entry that MuPDFCore.getOutline lists.
 */
public class OutlineActivity {
	public static class Item {
		public final String title;
		// zero-based; -1 when the entry points to no page of this document
		public final int page;

		public Item(String title, int page) {
			this.title = title;
			this.page = page;
		}
	}
}
