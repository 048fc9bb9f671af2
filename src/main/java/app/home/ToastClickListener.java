/*
 * Shows a short toast with the waiting_approval string; PartnerAdapter attaches it to the join
 * button of partners whose "terdaftar" value is "0".
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import id.weldelin.kbk1011261.R;

public class ToastClickListener implements View.OnClickListener {
    public final PartnerAdapter adapter;

    public ToastClickListener(PartnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.waiting_approval), Toast.LENGTH_SHORT).show();
    }
}
