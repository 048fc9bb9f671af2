package app.dialog;

import android.view.View;

public class TextSizeOkListener implements View.OnClickListener {
    public final TextSizeDialog owner;

    public TextSizeOkListener(TextSizeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        TextSizeDialog dialog = owner;

        // Empty text skips the listener, so onSizeChosen never receives an empty string. The
        // dialog closes either way.
        if (!dialog.textInput.getText().toString().isEmpty()) {
            SizeChoiceListener listener = dialog.listener;
            String name = dialog.textInput.getText().toString();
            listener.onSizeChosen(dialog.selectedSize, name);
        }

        dialog.dialog.dismiss();
    }
}
