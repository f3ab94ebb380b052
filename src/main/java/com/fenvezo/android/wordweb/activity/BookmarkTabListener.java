/*
 * Passes each newly selected tab of a tab bar on to the activity's tabSelected method; unselecting
 * or reselecting a tab does nothing.
 */
package com.fenvezo.android.wordweb.activity;

import android.support.design.widget.TabLayout;

/**
 * Forwards tab selections to the bookmark and recent words activity
 */
class BookmarkTabListener implements TabLayout.OnTabSelectedListener {

    final BookmarkRecentBaseActivity activity;

    BookmarkTabListener(BookmarkRecentBaseActivity activity)  {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab bar calls this on every change of selection.
        activity.tabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
