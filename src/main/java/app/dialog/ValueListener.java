package app.dialog;

/**
 * Gets the id of the row picked in a MessageDialogBuilder2 list.
 */
public interface ValueListener {
    void onValueSelected(String value);
}
