/*
 * Receives the chosen size as a dimension resource id with the entered text.
 */
package app.dialog;

public interface SizeChoiceListener {
    void onSizeChosen(int sizeResId, String input);
}
