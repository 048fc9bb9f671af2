/*
 * Opens UserDonationList with no extras when the header card in the horizontal donor strip is
 * tapped, starting it from the adapter's context.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.UserDonationList;

public class DonationListClickListener implements View.OnClickListener {
    public final DonationAdapter adapter;

    public DonationListClickListener(DonationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, UserDonationList.class);
        adapter.context.startActivity(intent);
    }
}
