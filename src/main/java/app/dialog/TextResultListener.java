/*
 * Receives text produced by a dialog, such as the scanner's decoded barcode.
 */
package app.dialog;

public interface TextResultListener {
    void onTextEntered(String text);
}
