/*
 * Click handler that discards a typed review by emptying the given field and then dismissing the
 * review sheet of the DetailBook.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import id.weldelin.kbk1011261.main.DetailBook;

/**
 * Clears an {@link EditText} and dismisses {@link DetailBook}'s reviewSheet.
 */
public class ClearTextDismissListener implements View.OnClickListener {

    public final DetailBook detailBook;
    public final EditText input;

    public ClearTextDismissListener(DetailBook detailBook, EditText input) {
        this.detailBook = detailBook;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        input.setText("");
        detailBook.reviewSheet.dismiss();
    }
}
