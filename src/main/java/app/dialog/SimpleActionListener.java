/*
 * Single callback for a confirmed action, with no arguments.
 */
package app.dialog;

public interface SimpleActionListener {
    void onConfirmed();
}
