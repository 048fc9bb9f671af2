/*
 * OK handler for the text size dialog: it passes the chosen size resource and the entered text to
 * the dialog's listener, then dismisses.
 */
package app.dialog;

import android.view.View;

public class TextSizeOkListener implements View.OnClickListener {
    public final TextSizeDialog owner;

    public TextSizeOkListener(TextSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Empty text skips the callback but still closes the dialog; whitespace alone counts as
        // text.
        if (!owner.textInput.getText().toString().isEmpty()) {
            SizeChoiceListener listener = owner.listener;
            String name = owner.textInput.getText().toString();
            listener.onSizeChosen(owner.selectedSize, name);
        }

        owner.dialog.dismiss();
    }
}
