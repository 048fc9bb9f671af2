/*
 * Click handler that closes the bottom sheet held by a ConfirmBottomSheet; it reads the dialog
 * field at click time.
 */
package app.listeners;

import android.view.View;

import app.dialog.ConfirmBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import id.weldelin.kbk1011261.main.ContentReader;

public class DialogDismissListener implements View.OnClickListener
{
    public final ConfirmBottomSheet dialogHolder;

    /**
     * The reader argument is not stored; only dialogHolder is kept.
     */
    public DialogDismissListener(ContentReader reader, ConfirmBottomSheet dialogHolder)
    {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void onClick(View v) {
        BottomSheetDialog dialogRef = dialogHolder.dialog;
        // The field is null when no sheet has been created, and the click then does nothing.
        if (dialogRef != null) {
            dialogRef.dismiss();
        }
    }
}
