package app.dialog;

/**
 * What ReportDialog is handed to reach its screen (DonationDetailHolder holds DetailUserDonation).
 */
public interface ReportListener {
}
