/*
 * Holds a DetailUserDonation as a ReportListener; it declares no methods, so it only carries the
 * donation reference.
 */
package app.listeners;

import app.dialog.ReportListener;

import id.weldelin.kbk1011261.main.DetailUserDonation;

public class DonationDetailHolder implements ReportListener {

    public final DetailUserDonation donation;

    public DonationDetailHolder(DetailUserDonation donation) {
        this.donation = donation;
    }
}
