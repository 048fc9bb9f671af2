/*
 * Refreshes the quotes list on a pull-to-refresh by setting the page back to 1 before calling
 * reload.
 */
package app.listeners;

import id.weldelin.kbk1011261.main.UserQuotes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UserQuotesResetListener implements SwipeRefreshLayout.OnRefreshListener
    {
        public final UserQuotes quotes;

        public UserQuotesResetListener(UserQuotes outer) { quotes = outer; }

        @Override
        public final void onRefresh() {
            quotes.page = 1;
            quotes.reload();
        }
    }
