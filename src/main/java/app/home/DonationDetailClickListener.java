/*
 * Opens DetailUserDonation for one donor, starting it from the adapter's context. It copies "id",
 * "nama", "jabatan", "foto", "deskripsi" and "data" from the row map into string extras with the
 * same names; a key missing from the map arrives as a null extra.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk1011261.main.DetailUserDonation;

import java.util.HashMap;

public class DonationDetailClickListener implements View.OnClickListener {
    public final DonationAdapter adapter;
    public final HashMap data;

    public DonationDetailClickListener(DonationAdapter adapter, HashMap data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, DetailUserDonation.class);

        intent.putExtra("id", (String) data.get("id"));
        intent.putExtra("nama", (String) data.get("nama"));
        intent.putExtra("jabatan", (String) data.get("jabatan"));
        intent.putExtra("foto", (String) data.get("foto"));
        intent.putExtra("deskripsi", (String) data.get("deskripsi"));
        intent.putExtra("data", (String) data.get("data"));

        adapter.context.startActivity(intent);
    }
}
