/*
 * Runs one shared action whenever a tab is selected or reselected and ignores tabs being
 * unselected; the ContentReader passed to the constructor is not kept.
 */
package app.listeners;

import com.google.android.material.tabs.TabLayout;

import id.weldelin.kbk1011261.main.ContentReader;

public class TabReselectListener implements TabLayout.OnTabSelectedListener {
    public final Runnable action;

    public TabReselectListener(ContentReader activity, Runnable action) {
        this.action = action;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        action.run();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        action.run();
    }
}
