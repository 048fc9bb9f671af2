package app.dialog;

/**
 * Gets the id of the row picked in a ChoiceDialogBuilder list.
 */
public interface ValueListener {
    void onValueSelected(String value);
}
