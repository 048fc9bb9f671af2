/*
 * Keeps the transaction tabs in step with the ViewPager2 by checking the tab that matches the
 * selected page.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import id.weldelin.kbk1011261.main.TransactionList;

public class TransactionTabPageListener extends ViewPager2.OnPageChangeCallback {
    public final TransactionList list;
    public TransactionTabPageListener(TransactionList list) { this.list = list; }
    @Override
    public final void onPageSelected(int position) {
        // Only positions 0 to 4 map to tabs; any other position leaves the tabs unchanged.
        if (position == 0) list.tab0.setChecked(true);
        else if (position == 1) list.tab1.setChecked(true);
        else if (position == 2) list.tab2.setChecked(true);
        else if (position == 3) list.tab3.setChecked(true);
        else if (position == 4) list.tab4.setChecked(true);
    }
}
