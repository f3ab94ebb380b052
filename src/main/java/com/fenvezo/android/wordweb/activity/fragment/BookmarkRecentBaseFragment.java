package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;

/**
 * Base screen holding the BookmarkList and RecentList tabs.
 */
public class BookmarkRecentBaseFragment extends BaseFragment {

    /**
     * initViews must set the manager before any tab is shown.
     */
    private FragmentManager mFragmentManager;
    private View rootView;
    private TabLayout tabLayout;
    TabLayout.Tab bookmarkTab;
    TabLayout.Tab recentTab;

    private int selectedTab = 0;
    
    /**
     * Redraw list after a tab has been selected.
     * @param tab The selected tab.
     */
    void selectTab(final TabLayout.Tab tab) {
        // Any tab other than bookmarkTab counts as the recent tab, index 1.
        selectedTab = (tab == bookmarkTab) ? 0 : 1;
        // A new child fragment is built on every selection, so list state is not kept across tab
        // switches.
        setupTabs();
        ((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
    }
    
    /**
     * Handle the tab selection by switching to the selected fragment.
     * @param fragment The selected fragment.
     * @param key The tag to give the fragment.
     */
    private void showFragment(final Fragment fragment, final String key) {
        // replace removes whatever child is in content_frame; the tag names the new one.
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(ResourceIds.content_frame, fragment, key);
        transaction.commit();
    }
    
    /**
     * Clear the list of recent lookups.
     */
    private void deleteRecent() {
        recentFragment.clearRecent();
    }
    
    /**
     * Register for tab layout events and add the tabs to the layout.
     */
    private void setupTabs() {
        // Tabs are created only once; later calls just swap the child. addTab(bookmarkTab, true)
        // selects it before the listener is added, so that first selection fires no callback.
        if (tabLayout == null) {
            tabLayout = (TabLayout) rootView.findViewById(ResourceIds.tabs_view);
            bookmarkTab = tabLayout.newTab().setText("Bookmarks");
            recentTab = tabLayout.newTab().setText("Recent");
            tabLayout.addTab(bookmarkTab, true);
            tabLayout.addTab(recentTab);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        }
        
        ListFragmentBase fragment;
        String tag;
        
        // Only the current tab's fragment is rebuilt. The field for the other tab keeps the last
        // instance built.
        if (selectedTab == 0) {
            bookmarkFragment = new BookmarkListFragment();
            bookmarkFragment.setTabFragment(this);
            fragment = bookmarkFragment;
            tag = "bookmark";
        } else {
            recentFragment = new RecentWordsFragment();
            recentFragment.setTabFragment(this);
            fragment = recentFragment;
            tag = "recent";
        }
        showFragment(fragment, tag);
    }
    
    @Override
    protected void initViews() {
        mFragmentManager = ((HomeActivityTablet)activity).getSupportManager();
    }

    private RecentWordsFragment recentFragment;
    private BookmarkListFragment bookmarkFragment;
    
    /**
     * Share takes the share text of the visible tab's fragment; null or empty text shows a toast
     * for that tab instead. Other items reach the bookmark fragment only while its tab is shown.
     */
    public void onMenuItemClick(final WordWebBaseActivity activity, final int itemId) {
        if (itemId == ResourceIds.menu_item_share) {
            String text = null;
            if ((bookmarkFragment != null) && isBookmarkTab()) {
                text = bookmarkFragment.getShareText();
            } else if ((recentFragment != null) && isRecentTab()) {
                text = recentFragment.getShareText();
            }
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this.activity, getString(
                        isRecentTab() ? ResourceStrings.no_recent_share : ResourceStrings.no_bookmark_share),
                        Toast.LENGTH_SHORT).show();
            } else {
                this.activity.shareList(text, false);
            }
        } else {
            if ((bookmarkFragment != null) && isBookmarkTab()) {
                bookmarkFragment.onMenuItemClick(activity, itemId);
            }
        }
        // This sits outside the branch above, so the recent delete item is handled whichever
        // branch ran.
        if (isRecentTab() && (itemId == ResourceIds.recent_delete_menu_icon)) {
            deleteRecent();
        }
    }
    
    public void setBookmarkMenuEnabled(final boolean isEnabled) {
        ((HomeActivityTablet)activity).setBookmarkEditEnabled(isEnabled);
    }
    
    public void setRecentMenuEnabled(final boolean isEnabled) {
        ((HomeActivityTablet)activity).setRecentDeleteEnabled(isEnabled);
    }
    
    public boolean isBookmarkTab() {
        return selectedTab == 0;
    }
    
    public void setEditing(final boolean enable) {
        if (bookmarkFragment != null) {
            bookmarkFragment.editing = enable;
        }
    }
    
    public boolean isEditing() {
        return (bookmarkFragment != null) && bookmarkFragment.editing;
    }
    
    public boolean isRecentTab() {
        return selectedTab == 1;
    }
    
    public void startEditing() {
        bookmarkFragment.enterEditMode();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs();
        // Goes to the recent tab if it was last selected or there are no bookmarks. select() fires
        // TabSelectionListener, which builds the recent child.
        if ((selectedTab == 1) || (activity.getBookmarkStore().count() == 0)) {
            recentTab.select();
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
    
        rootView = inflater.inflate(ResourceLayouts.bookmark_recent_base_layout, container, false);
        // The toolbar in this layout is hidden when the host is HomeActivityTablet.
        if (getActivity() instanceof HomeActivityTablet) {
            rootView.findViewById(ResourceIds.toolbar).setVisibility(View.GONE);
        }
        return rootView;
    }
     
    @Override
    public void onDestroy() {
        if (activity != null) {
            activity = null;
            super.onDestroy();
        }
    }
}
