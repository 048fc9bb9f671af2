package app.dialog;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import id.weldelin.kbk1011261.R;

/**
 * AlertDialog for a yes/no question (yes calls listener) or for picking one row of a region list.
 */
public class ChoiceDialogBuilder extends AlertDialog.Builder {

    public ChoiceDialogBuilder(Context context, SimpleActionListener listener) {
        super(context);
        setPositiveButton(R.string.ya, (d, which) -> listener.onConfirmed());
        setNegativeButton(android.R.string.cancel, null);
    }

    /**
     * Lists each row's "nama". A pick shows it in input and hands the row's "id" to listener.
     */
    public ChoiceDialogBuilder(Context context, ArrayList<HashMap<String, String>> items, EditText input, ValueListener listener) {
        super(context);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).get("nama");
        setItems(names, (d, which) -> {
            input.setText(names[which]);
            listener.onValueSelected(items.get(which).get("id"));
        });
    }

    public void setAlertTitle(String title) {
        setTitle(title);
    }

    public void setAlertMessage(String message) {
        setMessage(message);
    }
}
