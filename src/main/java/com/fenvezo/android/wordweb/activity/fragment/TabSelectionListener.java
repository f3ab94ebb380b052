/*
 * Passes each newly selected tab to BookmarkRecentBaseFragment, which records it and rebuilds the
 * shown list.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.support.design.widget.TabLayout;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    
    final BookmarkRecentBaseFragment host;
    
    TabSelectionListener(final BookmarkRecentBaseFragment host) {
        this.host = host;
    }

    /**
     * Reselecting the current tab does nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        host.selectTab(tab);
    }

    /**
     * Unselection needs no action, since onTabSelected covers the switch.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
