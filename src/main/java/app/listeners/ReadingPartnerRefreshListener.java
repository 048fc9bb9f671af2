/*
 * Pull-to-refresh handler for the reading partner list: it stops the spinner, clears the friends,
 * resets paging to page 1, updates the adapter and reloads from the start.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.ReadingPartner;

public class ReadingPartnerRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final ReadingPartner partner;
    public ReadingPartnerRefreshListener(ReadingPartner partner) { this.partner = partner; }
    @Override
    public final void onRefresh() {
        partner.refreshLayout.setRefreshing(false);
        partner.friends.clear();
        partner.page = 1;
        partner.adapter.notifyDataSetChanged();
        ReadingPartner.reload(partner);
    }
}
