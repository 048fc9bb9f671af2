/*
 * Restarts the integration list on a pull-to-refresh. The page counter goes back to 1 and the
 * cached items are cleared, and the adapter is notified before refreshData fetches again, so the
 * new first page does not append to the old rows.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.AppIntegration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AppIntegrationRefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        public final AppIntegration integration;

        public AppIntegrationRefreshListener(AppIntegration integration) {
            this.integration = integration;
        }

        @Override
        public void onRefresh() {
            integration.currentPage = 1;
            integration.integrations.clear();
            integration.adapter.notifyDataSetChanged();
            integration.refreshData(integration);
        }
    }
