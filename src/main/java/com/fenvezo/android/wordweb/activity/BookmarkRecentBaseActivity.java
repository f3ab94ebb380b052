package com.fenvezo.android.wordweb.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;

import com.fenvezo.android.wordweb.activity.fragment.BookmarkListFragment;
import com.fenvezo.android.wordweb.activity.fragment.ListFragmentBase;
import com.fenvezo.android.wordweb.activity.fragment.RecentWordsFragment;

/**
 * Phone screen holding the Bookmarks and Recent tabs. The extra "bookmark_recent_tab_selected"
 * picks the tab shown first (0 bookmarks, 1 recent). Its menus are handled as
 * BookmarkRecentBaseFragment handles them on tablets.
 */
public class BookmarkRecentBaseActivity extends WordWebBaseActivity {

    private TabLayout.Tab bookmarkTab;
    private int selectedTab = 0;
    private BookmarkListFragment bookmarkFragment;
    private RecentWordsFragment recentFragment;
    private MenuItem bookmarkEditMenuItem;
    /**
     * Kept for a menu built after the bookmark list has reported whether it has any entries.
     */
    private boolean bookmarkEditEnabled = true;

    /**
     * Puts the selected tab's list in the frame, built anew each time, and rebuilds the menu.
     */
    void tabSelected(TabLayout.Tab tab) {
        selectedTab = (tab == bookmarkTab) ? 0 : 1;
        ListFragmentBase fragment;
        if (selectedTab == 0) {
            bookmarkFragment = new BookmarkListFragment();
            fragment = bookmarkFragment;
        } else {
            recentFragment = new RecentWordsFragment();
            fragment = recentFragment;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(ResourceIds.content_frame, fragment, selectedTab == 0 ? "bookmark" : "recent");
        transaction.commit();
        supportInvalidateOptionsMenu();
    }

    public void setBookmarkEditEnabled(boolean enabled) {
        bookmarkEditEnabled = enabled;
        setMenuItemEnabled(bookmarkEditMenuItem, enabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.bookmark_recent_base_layout);
        setTitleRes(0);

        selectedTab = getIntent().getIntExtra("bookmark_recent_tab_selected", 0);
        TabLayout tabLayout = (TabLayout) findViewById(ResourceIds.tabs_view);
        bookmarkTab = tabLayout.newTab().setText("Bookmarks");
        TabLayout.Tab recentTab = tabLayout.newTab().setText("Recent");
        // Added already selected, so the listener added afterwards is not called for it.
        tabLayout.addTab(bookmarkTab, selectedTab == 0);
        tabLayout.addTab(recentTab, selectedTab == 1);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new BookmarkTabListener(this));
        tabSelected(selectedTab == 0 ? bookmarkTab : recentTab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        bookmarkEditMenuItem = null;
        if (selectedTab == 0) {
            if (bookmarkFragment != null && bookmarkFragment.editing) {
                getMenuInflater().inflate(ResourceMenus.edit_sort_bookmark_menu, menu);
            } else {
                getMenuInflater().inflate(ResourceMenus.bookmark_menu, menu);
                bookmarkEditMenuItem = menu.findItem(ResourceIds.bookmark_edit_menu_icon);
                setMenuItemEnabled(bookmarkEditMenuItem, bookmarkEditEnabled);
            }
        } else {
            getMenuInflater().inflate(ResourceMenus.recent_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Share takes the text of the shown tab's list, or shows a toast when it is empty. Recent
     * delete asks before clearing; other items go to the bookmark list while its tab is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ResourceIds.menu_item_share) {
            ListFragmentBase fragment = (selectedTab == 0) ? bookmarkFragment : recentFragment;
            String text = (fragment != null) ? fragment.getShareText() : null;
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, getString(selectedTab == 1 ? ResourceStrings.no_recent_share : ResourceStrings.no_bookmark_share),
                        Toast.LENGTH_SHORT).show();
            } else {
                shareList(text, false);
            }
        } else if (itemId == ResourceIds.recent_delete_menu_icon) {
            if (recentFragment != null) {
                recentFragment.clearRecent();
            }
        } else if (selectedTab == 0 && bookmarkFragment != null) {
            bookmarkFragment.onMenuItemClick(this, itemId);
        }
        // Runs for every item: Up goes back, as on the other screens.
        handleMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        bookmarkFragment = null;
        recentFragment = null;
        bookmarkEditMenuItem = null;
        super.onDestroy();
    }
}
