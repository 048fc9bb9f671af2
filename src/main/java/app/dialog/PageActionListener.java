/*
 * Callback for a chosen page number or a chosen item id.
 */
package app.dialog;

public interface PageActionListener {
    void onPageSelected(int page);

    void onIdSelected(String id);
}
