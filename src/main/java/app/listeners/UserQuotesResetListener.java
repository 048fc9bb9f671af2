package app.listeners;

import id.weldelin.kbk1011261.main.UserQuotes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UserQuotesResetListener implements SwipeRefreshLayout.OnRefreshListener
    {
        public final UserQuotes pg;

        public UserQuotesResetListener(UserQuotes outer) { pg = outer; }

        @Override
        public final void onRefresh() {
            final UserQuotes p = pg;
            // A refresh starts paging again from the first page, then reloads.
            p.page = 1;
            p.reload();
        }
    }
