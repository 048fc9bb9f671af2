/*
 * Builds a report dialog with a text field and submit, cancel and close buttons. The constructor
 * only finds the views. create() stores the built AlertDialog in the dialog field and then wires
 * the buttons, because every handler dismisses that field. Submit goes to ReportClickListener,
 * which validates and sends the text; cancel and close both use ReportDismissClickListener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk1011261.R;

public class ReportDialog extends AlertDialog.Builder {
    public AlertDialog dialog;

    /**
     * ReportClickListener casts this to DonationDetailHolder, so it must be one for submit to
     * work.
     */
    public final ReportListener listener;
    /**
     * Used by ReportClickListener to look up the validation error message.
     */
    public final Context context;
    public final EditText input;

    public final MaterialButton submitButton;
    public final MaterialButton cancelButton;
    public final ImageButton closeButton;

    public ReportDialog(Context context, ReportListener listener) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.lt_dialog_report, null);
        setView(rootView);

        this.listener = listener;

        input = rootView.findViewById(R.id.input_edit_text);
        submitButton = rootView.findViewById(R.id.submit_button);

        cancelButton = rootView.findViewById(R.id.cancel_button);
        closeButton = rootView.findViewById(R.id.close_button);
    }

    @Override
    public final AlertDialog create() {
        dialog = super.create();

        Window window = dialog.getWindow();
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(background);

        View.OnClickListener closeListener = new ReportDismissClickListener(this);
        closeButton.setOnClickListener(closeListener);

        View.OnClickListener submitListener = new ReportClickListener(this);
        submitButton.setOnClickListener(submitListener);

        View.OnClickListener cancelListener = new ReportDismissClickListener(this);
        cancelButton.setOnClickListener(cancelListener);

        return dialog;
    }
}
