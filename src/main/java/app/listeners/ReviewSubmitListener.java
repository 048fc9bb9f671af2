/*
 * Submits a book review on click. Only text that passes validation goes on: the sheet closes, the
 * write-review button is hidden, a progress dialog is shown, and the content id and review text
 * are posted as a form. DetailBookResponseHandler then gets the reply and checks review
 * eligibility again on code 200.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.dialog.ProgressDialog;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DetailBook;

import okhttp3.FormBody;

public class ReviewSubmitListener implements View.OnClickListener {

    public final DetailBook detailBook;
    public final EditText   input;

    public ReviewSubmitListener(DetailBook detailBook, EditText input) {
        this.detailBook = detailBook;
        this.input      = input;
    }

    @Override public final void onClick(View v) {
        AwesomeValidation av = new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern ^.{20,}$ needs at least 20 characters, so a 19-character review fails and
        // shows the userinvalid string while nothing is sent.
        av.addValidation(input, "^.{20,}$", detailBook.getString(R.string.userinvalid));
        if (av.validate()) {
            detailBook.reviewSheet.dismiss();
            String ulasan = input.getText().toString();

            detailBook.writeReviewButton.setVisibility(View.GONE);

            ProgressDialog progressDialog = new ProgressDialog(detailBook.activity);
            progressDialog.setProgressText(detailBook.getString(R.string.please_wait));
            final androidx.appcompat.app.AlertDialog progressAlert = progressDialog.create();
            progressAlert.show();

            FormBody formBody = new FormBody.Builder()
                    .add("id_konten", detailBook.contentId)
                    .add("ulasan", ulasan)
                    .build();
            // The shown progress alert goes to postRequest together with the form, and the reply
            // is handled for this same DetailBook.
            detailBook.apiService.postRequest("https://library.example/api/wl/ulasanBukuAdd", formBody,
                    new DetailBookResponseHandler(detailBook), progressAlert);
        }
    }
}
