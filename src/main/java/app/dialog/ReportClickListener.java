/*
 * Handles the submit button of a ReportDialog. It checks that the report text is not blank, closes
 * the dialog, and posts the text with the donor id through the host screen's API client. Errors go
 * to a DonationErrorCallback for that donation, and no success callback is passed.
 */
package app.dialog;

import android.view.View;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;

import app.listeners.DonationDetailHolder;
import app.listeners.DonationErrorCallback;

import id.weldelin.kbk1011261.R;
import id.weldelin.kbk1011261.main.DetailUserDonation;

import okhttp3.FormBody;

public class ReportClickListener implements View.OnClickListener {
    public final ReportDialog dialog;

    public ReportClickListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AwesomeValidation awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // The pattern needs at least one non-space character. For example, "   " fails and shows
        // the cannot_empty message, while " x" passes.
        awesomeValidation.addValidation(dialog.input, "(?m)^\\s*\\S+[\\s\\S]*$",
                dialog.context.getString(R.string.cannot_empty));

        if (awesomeValidation.validate()) {
            dialog.dialog.dismiss();

            // The dialog's listener must be a DonationDetailHolder; any other type throws
            // ClassCastException here.
            DonationDetailHolder host = (DonationDetailHolder) dialog.listener;
            String input = dialog.input.getText().toString();

            // The report is sent for the donor shown by the host screen
            DetailUserDonation donation = host.donation;

            FormBody body = new FormBody.Builder()
                    .add("id_donatur", donation.donorId)
                    .add("laporan", input)
                    .build();

            String url = "https://app.example/api/wl/laporProfilDonasi";
            donation.apiClient.postRequest(url, body, new DonationErrorCallback(donation), null);
        }
    }
}
