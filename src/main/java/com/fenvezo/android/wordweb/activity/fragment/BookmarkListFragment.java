/*
 * Lists the words from the activity's bookmark store and offers an edit mode where words can be
 * checked, deleted, sorted or shared. onCreateView inflates the screen and reads the bookmarks,
 * then initViews wires the list and message views and draws them. updateList picks a plain
 * BookmarkRecentAdapter or a checkable EditBookmarkAdapter from the editing flag. Checks arrive
 * through onChecked and onUnchecked and collect in selectedWords, which getShareText reads. Menu
 * clicks come through onMenuItemClick, and sorting or entering and leaving edit mode end in
 * reload, which reads the store again and rebuilds the list.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceStrings;

import com.fenvezo.android.wordweb.activity.BookmarkRecentAdapter;
import com.fenvezo.android.wordweb.activity.BookmarkRecentBaseActivity;
import com.fenvezo.android.wordweb.activity.EditBookmarkAdapter;
import com.fenvezo.android.wordweb.activity.WordWebBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmark list screen, with an edit mode for selecting bookmarks.
 */
public class BookmarkListFragment extends ListFragmentBase implements EditBookmarkAdapter.BookmarkCheckListener {
    
    /**
     * Used only while editing; updateList builds a new one on each call in edit mode.
     */
    EditBookmarkAdapter adapter;
    private View rootView;
    private ListView listView;
    private TextView messageView;
    String label;
    /**
     * Last list read from the store, filled by onCreateView and reload; initViews draws whatever
     * it holds.
     */
    List<String> bookmarks;
    /**
     * Words checked in edit mode. It is created in initViews, so onChecked and onUnchecked test
     * for null. onChecked adds a word only if it is absent, so it holds no duplicates.
     */
    List<String> selectedWords;
    BookmarkRecentAdapter plainAdapter;
    /**
     * Public so BookmarkRecentBaseFragment can read and set it through isEditing and setEditing.
     */
    public boolean editing;
    /**
     * Kept so onDestroy can dismiss a dialog that is still open.
     */
    private AlertDialog confirmDialog;
    
    
    /**
     * A null or empty list turns edit mode off and reports false to the host, so the edit menu is
     * disabled. For example, an empty store hides the list and shows the message view. A non-empty
     * list swaps in a new adapter that matches the current mode.
     */
    void updateList(List<String> bookmarks) {
        boolean haveList = (bookmarks != null) && (bookmarks.size() > 0);
        
        if (!haveList) {
            editing = false;
        }
        // When hosted by the tab fragment, menu state goes through tabFragment. Otherwise the host
        // activity is cast to BookmarkRecentBaseActivity, so any other host throws
        // ClassCastException here.
        if (tabFragment != null) {
            tabFragment.setBookmarkMenuEnabled(haveList);
        } else {
            ((BookmarkRecentBaseActivity) getActivity()).setBookmarkEditEnabled(haveList);
        }
        if (haveList) {
            if (editing) {
                adapter = new EditBookmarkAdapter(activity, ResourceLayouts.bookmark_recent_list_layout,
                        ResourceIds.bookmark_recent_list_item_name, bookmarks, this);
                listView.setAdapter(adapter);
                // Passes the current selection along with the words, since the adapter was just
                // rebuilt.
                adapter.updateItems(bookmarks, selectedWords); 
                adapter.setNotifyOnChange(true);
            } else {
                plainAdapter = new BookmarkRecentAdapter(activity, ResourceLayouts.bookmark_recent_list_layout,
                        ResourceIds.bookmark_recent_list_item_name, bookmarks);
                listView.setAdapter(plainAdapter);
            }
            listView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Joins the checked words with joinLines; getShareText uses it while editing.
     */
    private String selectedText() {
        return joinLines(selectedWords);
    }
    
    /**
     * Reads the store afresh rather than reusing the bookmarks field, so the list shows changes
     * such as a sort.
     */
    void reload() {
        bookmarks = activity.getBookmarkStore().getAll();
        updateList(bookmarks);
    }

    @Override
    protected void initViews() {
    
        // rootView stays null when onCreateView returned no view, for example when there is no
        // container or there is saved state, so nothing is wired up.
        if (rootView == null) {
            return;
        }

        // Each call starts outside edit mode with a new, empty selection list, so earlier checks
        // are dropped.
        editing = false;

        messageView = (TextView) rootView.findViewById(ResourceIds.message_textview);
        listView = (ListView) rootView.findViewById(ResourceIds.bookmark_list);
        selectedWords = new ArrayList<String>();
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        listView.setOnItemLongClickListener(new WordItemLongClickListener(this));
        
        updateList(bookmarks);
    }
    
    /**
     * A null or empty selection switches the question to the all-bookmarks message. OK goes to
     * DeleteBookmarksListener and Cancel goes to DismissDialogListener.
     */
    public void showConfirmDialog(final AppCompatActivity activity) {
    
        // With at least one checked word the question asks about the selection; otherwise it asks
        // about all bookmarks.
        String question = getString((selectedWords != null) && (selectedWords.size() > 0) ? 
            ResourceStrings.bookmark_confirm_message : ResourceStrings.all_bookmark_confirm_message);

        confirmDialog = null;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(question).setTitle(ResourceStrings.confirm);
        // The delete listener receives both this fragment and the activity passed in, and the
        // dismiss listener receives only this fragment.
        builder.setPositiveButton(ResourceStrings.ok, new DeleteBookmarksListener(this, activity));
        builder.setNegativeButton(ResourceStrings.cancel, new DismissDialogListener(this));
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * In edit mode, Done leaves it, Delete asks for confirmation and Sort reorders the store.
     * Outside edit mode only the edit item acts. The options menu is rebuilt after Done, after a
     * successful sort and on entering edit mode. Delete, failed checks and unknown items return
     * before that.
     */
    public void onMenuItemClick(final WordWebBaseActivity activity, final int itemId) {
    
        if (editing) {
            if (itemId == ResourceIds.bookmark_done_menu_icon) {
                exitEditMode();
                editing = false;
            } else if (itemId == ResourceIds.bookmark_delete_menu_icon) {
                // hasSelection tests the bookmark store count, so with one or more bookmarks
                // stored, the dialog opens.
                if (hasSelection()) {
                    showConfirmDialog(activity);
                    return;
                } else {
                    Toast.makeText(this.activity, getString(ResourceStrings.no_bookmark_for_delete), Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (itemId == ResourceIds.bookmark_sort_menu_icon) {
                if (hasSelection()) {
                    sortBookmarks();
                } else {
                    Toast.makeText(this.activity, getString(ResourceStrings.no_bookmark_for_sort), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }
        
        } else {
            if (itemId == ResourceIds.bookmark_edit_menu_icon) {
                // editing is set before the menu is invalidated so the rebuilt menu shows the edit
                // items; enterEditMode then reloads the list with checkboxes.
                editing = true;
                activity.supportInvalidateOptionsMenu();
                enterEditMode();
            }
            return;
        }
        activity.supportInvalidateOptionsMenu();
    }
    
    @Override
    public void onUnchecked(String word) {
        // removeObject removes only the first match, which is enough because onChecked never adds
        // a word twice.
        if (selectedWords != null) {
            selectedWords.remove(word);
        }
    }

    /**
     * While editing, only the checked words are shared. Otherwise every bookmark is read from the
     * store. BookmarkRecentBaseFragment shows a toast when the text is empty.
     */
    @Override
    public String getShareText() {
        if (editing) {
            return selectedText();
        } else {
            return joinLines(activity.getBookmarkStore().getAll());
        }
    }

    @Override
    public void onChecked(String word) {
        if ((selectedWords != null) && !selectedWords.contains(word)) {
            selectedWords.add(word);
        }
    }
    
    /**
     * Counts the bookmark store, not selectedWords: true when the store holds at least one
     * bookmark.
     */
    public boolean hasSelection() {
        int selected = activity.getBookmarkStore().count();
        return selected > 0;
    }

    public void exitEditMode() {
        editing = false;
        reload();
    }

    public void enterEditMode() {
        editing = true;
        reload();
        // The count comes from the list reload just read; for example, three stored bookmarks show
        // "Editing 3 bookmarks".
        Toast.makeText(getActivity(), String.format("Editing %s bookmarks", bookmarks.size()), Toast.LENGTH_SHORT).show();
    }

    public void sortBookmarks() {
        activity.getBookmarkStore().sort();
        reload();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null here leaves rootView null, which makes initViews return early.
        if (container == null) {
            return null;
        }
        if (savedInstanceState != null) {
            return null;
        }
        rootView = inflater.inflate(ResourceLayouts.screen_bookmarks, container, false);
        // Read here so the first updateList in initViews has data.
        bookmarks = activity.getBookmarkStore().getAll();
        return rootView;
    }
    
    @Override
    public void onDestroy() {
        // Dismissing an open dialog before the fragment goes avoids leaking its window; references
        // are then cleared so the views and activity can be collected.
        if (activity != null) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            listView = null;
            bookmarks = null;
            messageView = null;
            adapter = null;
            label = null;
            rootView = null;
            listView = null;
            messageView = null;
            activity = null;
            super.onDestroy();
        }
    }
}
