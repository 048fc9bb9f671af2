/*
 * A one-button message dialog built on the custom dial_confirm layout. The constructor inflates
 * the layout and keeps its title, message and button views as fields, so subclasses such as
 * ConfirmDialog can fill and show them. create() builds the AlertDialog, stores it in dialog, and
 * only then wires the positive button.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import id.weldelin.kbk1011261.R;

/**
 * A message with one button (dial_confirm, negative button hidden). The button closes the dialog,
 * then calls listener.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {
    public AlertDialog dialog;
    public final SimpleActionListener listener;
    public final TextView titleView, messageView;
    public final View positiveButton, negativeButton;

    public MessageDialogBuilder(Context context, SimpleActionListener listener) {
        super(context);
        this.listener = listener;
        View v = LayoutInflater.from(context).inflate(R.layout.dial_confirm, null);
        setView(v);
        // Back and outside taps do not close the dialog, so the buttons are the only way out.
        setCancelable(false);
        titleView = v.findViewById(R.id.tv_title);
        messageView = v.findViewById(R.id.tv_message);
        positiveButton = v.findViewById(R.id.btn_positive);
        negativeButton = v.findViewById(R.id.btn_negative);
        // Hidden by default; ConfirmDialog makes it visible again.
        negativeButton.setVisibility(View.GONE);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        // The message goes into the inflated layout's text view, not AlertDialog's own message
        // area, so it shows inside the custom view.
        messageView.setText(message);
        return this;
    }

    @Override
    public AlertDialog create() {
        // ConfirmClickListener is handed this builder, so dialog has to be assigned before the
        // listener is attached.
        dialog = super.create();
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
        return dialog;
    }
}
