/*
 * Confirm action for sending the reader's selected text. With text present, it shows the progress
 * dialog and posts the content id, type input, page count, current page and text to
 * copyTextInfoUrl. CopyQuoteResponseHandler handles the reply. With no text it shows a copy-error
 * toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.dialog.ConfirmBottomSheet;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.ContentReader;

import okhttp3.FormBody;

public class SubmitNoteClickListener implements View.OnClickListener {
    public final ContentReader reader;
    public final ConfirmBottomSheet dialog;

    public SubmitNoteClickListener(ContentReader reader, ConfirmBottomSheet dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (reader.textToCopy == null) {
            Toast.makeText(reader.activity, R.string.read_copy_error, Toast.LENGTH_SHORT).show();
        } else {
            reader.progressDialog.show();
            FormBody requestBody = new FormBody.Builder()
                    .add("id_konten", reader.contentId)
                    .add("type", "input")
                    .add("total", String.valueOf(reader.pageCount))
                    .add("page", reader.pageNumber)
                    .add("text", reader.textToCopy)
                    .build();
            reader.apiClient.postRequest(reader.copyTextInfoUrl, requestBody, new CopyQuoteResponseHandler(reader), reader.progressDialog);
        }
        // The bottom sheet is dismissed in both branches, and only when its dialog exists.
        if (dialog.dialog != null) dialog.dialog.dismiss();
    }
}
