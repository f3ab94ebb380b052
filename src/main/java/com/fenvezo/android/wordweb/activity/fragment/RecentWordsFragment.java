/*
 * Shows the list of recently looked-up words. initViews reads history entries from a RecentStore
 * and collects each entry's word into recentWords. refreshList then shows either a list view
 * backed by a fresh BookmarkRecentAdapter or an empty-message text view. clearRecent only opens a
 * confirmation dialog, and its button listeners receive this fragment. The views exist only when
 * onCreateView inflated rootView, because initViews returns early while rootView is null.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.word.model.HistoryItem;
import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;
import app.storage.RecentStore;

import com.fenvezo.android.wordweb.activity.BookmarkRecentAdapter;
import com.fenvezo.android.wordweb.activity.HomeActivityTablet;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing recently looked-up words.
 */
public class RecentWordsFragment extends ListFragmentBase {
    private AlertDialog confirmDialog;
    BookmarkRecentAdapter adapter;
    private TextView emptyMessageView;
    private List<HistoryItem> recentEntries;
    private List<String> recentWords;
    String selectedWord;
    private RecentStore recentStore;
    private View rootView;
    private ListView wordListView;

    private void refreshList(List<String> list) {
        // refresh list of words
        boolean hasEntries = (list != null) && (list.size() > 0);
        // The tablet activity is told whether any words exist before the list or the empty message
        // is shown, and an empty list counts the same as null.
        if (activity instanceof HomeActivityTablet) {
            ((HomeActivityTablet) activity).onDrawerOpenChanged(hasEntries);
        }
        if (hasEntries) {
            // A new adapter wraps the given list on every refresh, so the list object itself backs
            // the view.
            adapter = new BookmarkRecentAdapter(activity, ResourceLayouts.bookmark_recent_list_layout,
                ResourceIds.bookmark_recent_list_item_name, list);
            adapter.setNotifyOnChange(true);
            wordListView.setAdapter(adapter);
            wordListView.setVisibility(View.VISIBLE);
            emptyMessageView.setVisibility(View.GONE);
        } else {
            wordListView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clear the Recent words and reload the (now empty) list.
     */
    final void clearRecentWords() {
        recentStore.clearAll();
        // After clearAll, recentWords becomes a new empty list instead of being rebuilt from the
        // returned entries, so refreshList shows the empty message.
        recentEntries = recentStore.queryAll();
        if (recentEntries != null) {
            recentWords = new ArrayList<String>();
        }
        // refresh list of words
        refreshList(recentWords);
    }

    private void showClearConfirmDialog() {
        // A new dialog is built for each request, and the reference is kept so onDestroy can drop
        // it.
        confirmDialog = null;
        AlertDialog.Builder clearBuilder = new AlertDialog.Builder(getActivity());
        clearBuilder.setMessage(ResourceStrings.recent_confirm_message).setTitle(ResourceStrings.confirm);
        clearBuilder.setPositiveButton(ResourceStrings.ok, new ConfirmClickListener(this));
        clearBuilder.setNegativeButton(ResourceStrings.cancel, new DismissClickListener(this));
        confirmDialog = clearBuilder.create();
        confirmDialog.show();
    }

    /**
     * Initialize the fragment's user interface.
     */
    @Override
    protected void initViews() {
        if (rootView == null) {
            return;
        }
        emptyMessageView = (TextView) rootView.findViewById(ResourceIds.message_textview);

        wordListView = (ListView) rootView.findViewById(ResourceIds.recent_word_list);

        // Only an activity that is not null can back the store here, so this depends on activity
        // being set before initViews runs.
        recentStore = new RecentStore(activity);
        // Words keep the store's order. A null result leaves recentWords unset, so refreshList
        // shows the empty message.
        recentEntries = recentStore.getAll();
        if (recentEntries != null) {
            recentWords = new ArrayList<String>();
            for (HistoryItem item : recentEntries) {
                recentWords.add(item.getWord());
            }
        }
        // refresh list of words
        refreshList(recentWords);

        // set click listener for list of recent words
        wordListView.setOnItemClickListener(new RecentItemClickListener(this));
    }
    
    @Override
    public String getShareText() {
        // The shared text holds the same words, in the same order, as the list on screen.
        return joinLines(recentWords);
    }

    public void clearRecent() {
        showClearConfirmDialog();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // With saved state this returns no view, so rootView stays null and initViews later builds
        // nothing.
        boolean restart = (savedInstanceState != null);
        if (restart) {
            // fragment is already setup
            return null;
        }
        rootView = inflater.inflate(ResourceLayouts.screen_recent, container, false);
        return rootView;
    }

    /**
     * Called when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (activity == null) {
            return;
        }
        // Every view, the store, the adapter and the dialog are released before the superclass
        // call, so the destroyed fragment holds no references to them.
        recentWords = null;
        recentEntries = null;
        wordListView = null;
        recentStore = null;
        adapter = null;
        emptyMessageView = null;
        selectedWord = null;
        rootView = null;
        confirmDialog = null;
        activity = null;

        super.onDestroy();
    }

}
