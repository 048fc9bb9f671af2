/*
 * Callback for a chosen page number or a clicked row position.
 */
package app.dialog;

public interface ThemedPageActionListener {
    void onPageSelected(int page);

    void onItemClicked(int position);
}
