/*
 * Builds a dialog that takes a text and one of four sizes, each tied to a dimension resource.
 * Clicking a size button records its resource in selectedSize and enlarges that button to 32 dp
 * while setting the other three to 24 dp. create() builds the dialog and only then wires OK and
 * cancel, whose listeners act on the dialog it stores; OK hands the size and text to the
 * SizeChoiceListener.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import id.weldelin.kbk1011261.R;
import app.tasks.ScheduledTask;

public class TextSizeDialog extends AlertDialog.Builder {
    public final SizeChoiceListener listener;
    public final EditText textInput;
    public AlertDialog dialog;
    /**
     * Starts at the mini size, matching the tiny button enlarged in the constructor, so OK without
     * a size click sends text_size_mini.
     */
    public int selectedSize = R.dimen.text_size_mini;
    public final MaterialButton okButton;
    public final MaterialButton cancelButton;
    public final MaterialButton sizeTinyButton;
    public final MaterialButton sizeSmallButton;
    public final MaterialButton sizeMediumButton;
    public final MaterialButton sizeLargeButton;

    public TextSizeDialog(Context context, SizeChoiceListener listener) {
        super(context);

        // One listener serves all four size buttons and branches on the clicked view's id; an id
        // matching no case changes nothing. It reads the button fields, which the constructor
        // assigns before any click can arrive.
        View.OnClickListener sizeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int buttonId = v.getId();
                switch (buttonId) {
                    case R.id.btn_size_mini:
                        selectedSize = R.dimen.text_size_mini;
                        setButtonSize(sizeTinyButton, 32);
                        setButtonSize(sizeSmallButton, 24);
                        setButtonSize(sizeMediumButton, 24);
                        setButtonSize(sizeLargeButton, 24);
                        break;

                    // Example: tapping small sets selectedSize to text_size_small and sizes the
                    // four buttons 24, 32, 24 and 24 dp.
                    case R.id.btn_size_small:
                        selectedSize = R.dimen.text_size_small;
                        setButtonSize(sizeTinyButton, 24);
                        setButtonSize(sizeSmallButton, 32);
                        setButtonSize(sizeMediumButton, 24);
                        setButtonSize(sizeLargeButton, 24);
                        break;

                    case R.id.btn_size_medium:
                        selectedSize = R.dimen.text_size_medium;
                        setButtonSize(sizeTinyButton, 24);
                        setButtonSize(sizeSmallButton, 24);
                        setButtonSize(sizeMediumButton, 32);
                        setButtonSize(sizeLargeButton, 24);
                        break;

                    case R.id.btn_size_big:
                        selectedSize = R.dimen.text_size_big;
                        setButtonSize(sizeTinyButton, 24);
                        setButtonSize(sizeSmallButton, 24);
                        setButtonSize(sizeMediumButton, 24);
                        setButtonSize(sizeLargeButton, 32);
                        break;
                }
            }
        };

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_font_size, null);
        this.setView(layout);
        this.setCancelable(true);
        this.textInput = layout.findViewById(R.id.bc_text);
        this.okButton = layout.findViewById(R.id.btn_font_ok);
        this.cancelButton = layout.findViewById(R.id.btn_font_cancel);
        this.sizeTinyButton = layout.findViewById(R.id.btn_size_mini);
        this.sizeSmallButton = layout.findViewById(R.id.btn_size_small);
        this.sizeMediumButton = layout.findViewById(R.id.btn_size_medium);
        this.sizeLargeButton = layout.findViewById(R.id.btn_size_big);
        setButtonSize(sizeTinyButton, 32);

        sizeTinyButton.setOnClickListener(sizeClickListener);
        sizeSmallButton.setOnClickListener(sizeClickListener);
        sizeMediumButton.setOnClickListener(sizeClickListener);
        sizeLargeButton.setOnClickListener(sizeClickListener);

        this.listener = listener;
    }

    /**
     * Sets width and height alike, so the button stays square; a null button is skipped.
     */
    public final void setButtonSize(MaterialButton button, int sizeInDp) {
        if (button == null) return;

        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels and truncates: 32 dp at density 2.0 gives 64 px, and 24 dp at 1.33
        // gives 31.92, stored as 31.
        int sizeInPx = (int) (sizeInDp * density);

        // Reassigning the existing params makes the new size take effect on the next layout pass.
        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = sizeInPx;
        params.height = sizeInPx;
        button.setLayoutParams(params);
    }

    @Override
    public final AlertDialog create() {
        dialog = super.create();
        textInput.requestFocus();
        // ScheduledTask runs on the input 200 ms after create(), once the input has asked for
        // focus.
        textInput.postDelayed(new ScheduledTask(this, 15), 200);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // OK and cancel are wired here rather than in the constructor because both dismiss through
        // owner.dialog, which only this method sets.
        View.OnClickListener okClickListener = new TextSizeOkListener(this);
        okButton.setOnClickListener(okClickListener);
        View.OnClickListener cancelClickListener = new TextSizeCancelListener(this);
        cancelButton.setOnClickListener(cancelClickListener);
        return dialog;
    }

}
