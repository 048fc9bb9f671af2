package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A question with a title and two buttons: the positive one closes the dialog and calls listener,
 * the negative one only closes it.
 */
public class ConfirmDialog extends MessageDialogBuilder {

    public ConfirmDialog(Context context, String title, String message, SimpleActionListener listener) {
        super(context, listener);
        titleView.setText(title);
        messageView.setText(message);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public AlertDialog create() {
        super.create();
        positiveButton.setOnClickListener(new ActionClickListener(this));
        negativeButton.setOnClickListener(new CancelClickListener(this));
        return dialog;
    }
}
