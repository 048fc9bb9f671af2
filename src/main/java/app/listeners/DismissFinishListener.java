/*
 * Closes the reader activity, reached through the read-response handler, whenever the message
 * dialog it is attached to is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

public class DismissFinishListener implements DialogInterface.OnDismissListener {
    public final BookReadResponseHandler handler;

    public DismissFinishListener(BookReadResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.handler.reader.finish();
    }
}
