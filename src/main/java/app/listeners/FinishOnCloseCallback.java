/*
 * Dialog confirm action that finishes the ContentReader held by the given response handler,
 * closing the reader after an error message.
 */
package app.listeners;

import app.dialog.SimpleActionListener;

public class FinishOnCloseCallback implements SimpleActionListener {
    public final ContentReaderResponseHandler owner;
    public FinishOnCloseCallback(ContentReaderResponseHandler owner) { this.owner = owner; }
    @Override public final void onConfirmed() { owner.reader.finish(); }
}
