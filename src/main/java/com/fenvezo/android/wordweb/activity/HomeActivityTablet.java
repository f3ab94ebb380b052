/*
 * Runs the tablet home screen with three areas: a left pane holding a lookup or search fragment
 * chosen by selectedTab, a right pane with the DescriptionFragment, and a popup for bookmarks,
 * settings or search options. Text from the search box goes through submitSearchText to whichever
 * left fragment is current, and chosen words go through showWord to the description pane. onResume
 * picks the tab and posts message 2, which onMessage handles 100 ms later to restore the search
 * text and show the last or requested word. closePopup is the shared reset step, called before
 * most pane changes, and it may refresh the menu or refocus the search box. popupFragment and
 * currentFragment are static, so they are shared by every instance of the class.
 */
package com.fenvezo.android.wordweb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import com.fenvezo.android.wordweb.activity.fragment.BookmarkRecentBaseFragment;
import com.fenvezo.android.wordweb.activity.fragment.DescriptionFragment;
import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;
import com.fenvezo.android.wordweb.activity.fragment.SearchOptionsFragment;
import com.fenvezo.android.wordweb.activity.fragment.SettingsFragment;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.util.EditTextBackEvent;

/**
 * Home screen for tablets, with a left pane, a description pane and a popup area.
 */
public class HomeActivityTablet extends HomeActivityBase {
    /**
     * Non-null only while the lookup tab is shown; switchLeftFragment sets it to null when the
     * search tab takes the left pane.
     */
    private LookupFragment lookupFragment;
    /**
     * Fragment shown in the popup frame, or null when the popup is empty;
     * onRequestPermissionsResult checks it to reach an open SettingsFragment.
     */
    private static Fragment popupFragment;
    /**
     * Shown while the Search tab is active.
     */
    private View searchToolView;
    EditTextBackEvent searchEditText;
    View clearImageView;
    private View popupView;//hosts bookmarks, settings and search options
    private View keyboardToolsView;
    /**
     * Set by openSearchOptions when the search pattern was visible; closePopup then refocuses the
     * search box and resets it, so onSearchOptionsDone must read it before closing the popup.
     */
    private boolean filterWasShown;
    /**
     * Set in onCreate; while it is true, onMessage on the search tab resubmits the text in the
     * search box.
     */
    private boolean resubmitSearch;
    private MenuItem previousMenuItem;
    private MenuItem nextMenuItem;
    private MenuItem recentDeleteMenuItem;
    /**
     * Non-null while the bookmarks or recents popup is open; it selects the bookmark or recent
     * menus and keeps onOptionsItemSelected from closing the popup.
     */
    private BookmarkRecentBaseFragment bookmarkFragment;
    private MenuItem bookmarkEditMenuItem;
    /**
     * 0 means the lookup tab and 1 the search tab.
     */
    private int selectedTab = 0;
    static Fragment currentFragment;//fragment of the left pane
    /**
     * True when the activity was recreated from saved state; onMessage then does not open the
     * keyboard.
     */
    private boolean restoredState;
    private String lastDescribedWord;
    /**
     * Stays null until the first showWord, so menu actions on the definition are ignored before
     * then.
     */
    DescriptionFragment descriptionFragment=null;

    final void closePopup() {
        popupView.setVisibility(View.GONE);
        if (popupFragment!=null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(popupFragment);
            transaction.commit();
            popupFragment=null;
        }
        // The drawer indicator is enabled only while hasLastDefinition is false.
        drawerToggle.setDrawerIndicatorEnabled(!hasLastDefinition);
        // The bookmark and recent menus depend on bookmarkFragment, so closing that popup rebuilds
        // the menu and refreshes the back and forward state of the description.
        if (bookmarkFragment!=null) {
            bookmarkFragment=null;
            refreshOptionsMenu();
            if (descriptionFragment!=null) {//none before the first definition is shown
                descriptionFragment.updateNavigation();
            }
        }
        // A search options popup opened while the pattern was visible returns focus to the search
        // box; the flag is then reset so the next popup starts without it.
        if (filterWasShown) {
            focusSearch();
        }
        filterWasShown=false;
    }

    private void closePopupAndFocus() {
        closePopup();
        // The keyboard is reopened only when no search is pending and the activity has started.
        if (!searchPending && started) {
            showKeyboardFor(activity, searchEditText);
        }
    }

    /**
     * Setup views related to search
     */
    private void setupSearchViews() {
        clearImageView=findViewById(ResourceIds.clear_imageview);
        searchEditText=(EditTextBackEvent)findViewById(ResourceIds.search_editext);
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
            //no suggestions on Samsung keyboards
            searchEditText.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS|EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        RelativeLayout searchParentView=(RelativeLayout)findViewById(ResourceIds.search_parent_view);
        // Each of these listeners receives this activity.
        searchEditText.setOnEditTextImeBackListener(new TabletImeBackListener(this));
        searchEditText.setFocusable(true);
        searchEditText.setSelectAllOnFocus(true);
        searchEditText.setHint(getString(ResourceStrings.search_hint));
        searchEditText.setOnEditorActionListener(new TabletEditorActionListener(this));
        searchEditText.addTextChangedListener(new TabletTextWatcher(this));
        searchEditText.setOnFocusChangeListener(new TabletFocusListener(this));
        clearImageView.setOnClickListener(new TabletClearClickListener(this));
    }

    private void switchTabContent() {
        closePopup();
        // saveLookupWord is called only when the search tab (1) is the target.
        if (selectedTab!=0) {
            saveLookupWord();
        }
        // Passing false keeps the keyboard closed after a tab switch.
        switchLeftFragment(false);
    }

    /**
     * Open keyboard
     */
    private void showKeyboardFor(Context context,EditText editText) {
        if (editText!=null && context!=null) {
            // The keyboard is shown only when the search box already has focus; otherwise this
            // call only requests focus and shows no keyboard itself.
            if (searchEditText.hasFocus()) {
                searchEditText.selectAll();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                setSearchBarVisible(true);
            } else {
                searchEditText.requestFocus();
            }
        }
    }

    /**
     * Hides the keyboard for the window of the given view; unlike the instance hideKeyboard, it
     * leaves the search bar as it is.
     */
    static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showPopup(Fragment fragment) {
        hideKeyboard();
        // Works as a toggle: if any popup is open, it is closed and the new fragment is dropped.
        // For example, tapping bookmarks while settings are open only closes settings.
        if (popupView.getVisibility()==View.VISIBLE) {
            closePopup();
        } else {
            popupFragment=fragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ResourceIds.popup_content_frame, fragment);
            transaction.commit();
            // Running the transaction now attaches the fragment before the popup becomes visible.
            fragmentManager.executePendingTransactions();
            popupView.setVisibility(View.VISIBLE);
            drawerToggle.setDrawerIndicatorEnabled(!hasLastDefinition);
        }
    }

    /**
     * Shows or hides the search tools and keyboard tools.
     * @param visible visible
     */
    final void setSearchBarVisible(boolean visible) {
        // Search tools are only made visible here, never hidden; the search tab decides when to
        // hide them.
        if (currentFragment instanceof SearchFragment) {
            ((SearchFragment) currentFragment).setSearchVisible(visible);
            if (visible) {
                searchToolView.setVisibility(View.VISIBLE);
            }
        }
        keyboardToolsView.setVisibility(visible?View.VISIBLE:View.GONE);
        searchEditText.selectAll();
        // Clearing focus on hide means the next showKeyboardFor call only requests focus.
        if (!visible) {
            searchEditText.clearFocus();
        }
        if (lookupFragment!=null) {
            lookupFragment.hideSuggestions();
        }
    }

    /**
     * Replaces the left pane with the fragment of the selected tab.
     */
    private void switchLeftFragment(boolean focus) {
        String tag;
        // A new fragment is created on every switch, and its tag lets the manager find it.
        if (selectedTab==0) {
            tag="lookup";
            lookupFragment = new LookupFragment();
            currentFragment = lookupFragment;
            searchToolView.setVisibility(View.GONE);
        } else {
            tag="search";
            currentFragment = new SearchFragment();
            lookupFragment.hideSuggestions();
            lookupFragment=null;
            searchToolView.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(ResourceIds.left_content_frame, currentFragment, tag);
        transaction.commit();
        // Any popup is closed on each tab switch.
        closePopup();

        // Running the transaction now creates the new fragment before the menu is rebuilt
        // (onCreateOptionsMenu checks the type of currentFragment) and before restoreQuery.
        fragmentManager.executePendingTransactions();
        supportInvalidateOptionsMenu();
        // Only the lookup pane gets the saved query text back.
        if (currentFragment==lookupFragment) {
            lookupFragment.restoreQuery(queryText);
        }
        if (focus) {
            showKeyboardFor(activity,searchEditText);
        }
    }

    final void submitSearchText() {
        // The text is trimmed, so "  cat " is sent as "cat"; the fragment type decides whether
        // this is a lookup or a pattern search.
        queryText = searchEditText.getText().toString().trim();
        hideKeyboard();
        if (currentFragment instanceof LookupFragment) {
            ((LookupFragment) currentFragment).submitQuery(queryText);
        } else if (currentFragment instanceof SearchFragment) {
            ((SearchFragment) currentFragment).search(queryText);
        }
        updateHasQuery(queryText);
    }

    @Override
    protected void onMessage(Message msg) {
        // onResume posts this message with a 100 ms delay; removing any queued copies keeps the
        // restore from running twice.
        if (msg.what == 2) {//sent from onResume
            handler.removeMessages(2);
            setSearchText(lastWord);
            String path=preferences.getLastDefinition();
            if (WordDatabase.requestedWord!=null) {//overwrite what is found from the preferences
                path=WordDatabase.requestedWord;
            }
            // A requested word is used once: it overrides the saved last definition and is then
            // cleared.
            WordDatabase.requestedWord=null;
            // On the lookup tab, either the box text is searched (no saved or requested word) or
            // the word is shown without adding it to history.
            if (selectedTab== 0) {
                if (TextUtils.isEmpty(path)) {//no word is described
                    submitSearchText();//search for the text in the search box
                } else {
                    showWord(path,false,false);
                }
            } else {//search tab
                // On the search tab, both can happen: the results are refreshed and the word is
                // also described.
                if (resubmitSearch) {
                    submitSearchText();//search for the text in the search box
                }
                if (!TextUtils.isEmpty(path)) {
                    showWord(path, false, false);
                }
            }
            // The keyboard opens only on a fresh start with no last definition.
            if (!hasLastDefinition && !restoredState) {
                showKeyboardFor(activity,searchEditText);
            }
        }
    }
    @Override
    protected void onTabChanged(TabLayout.Tab tab,boolean selected) {
        // Tab events are ignored while a search is pending.
        if (searchPending)
            return;
        // A tab change fires for both tabs: the deselected tab closes the popup and refocuses, and
        // the selected tab rebuilds the left pane.
        if (tab==searchTab) {
            if (selected) {
                selectedTab= 1;
                switchTabContent();
            } else {
                closePopupAndFocus();
            }
            if (currentFragment instanceof SearchFragment) {
                ((SearchFragment) currentFragment).setPatternVisible(true);
            }
        } else {//lookup tab
            if (selected) {
                selectedTab= 0;
                switchTabContent();
            } else {
                closePopupAndFocus();
            }
        }
    }

    /**
     * Shows the given word in the description pane.
     *
     * @param word word
     * @param addToHistory history
     */
    public void showWord(String word,boolean addToHistory,boolean reload) {
        // onSettingsDone falls back to this value when no DescriptionFragment exists.
        lastDescribedWord=word;//Fill this variable before closing the popup
        closePopup();
        // After recreation, the fragment manager may still hold the fragment under the
        // "description" tag, so it is reused before a new one is made.
        if (descriptionFragment==null) {
            descriptionFragment = (DescriptionFragment) fragmentManager.findFragmentByTag("description");
        }
        if (descriptionFragment==null) {//show a new DescriptionFragment
            descriptionFragment = new DescriptionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(ResourceIds.right_content_frame, descriptionFragment,"description");
            transaction.commit();
        }
        descriptionFragment.setWord(word,addToHistory,reload);
    }

    @Override
    public void onDrawerOpenChanged(boolean isOpen) {
        // When the drawer closes, the search text is selected again; the menu is rebuilt whether
        // the drawer opens or closes.
        if (!isOpen) {
            searchEditText.selectAll();
        }
        supportInvalidateOptionsMenu();
    }

    public void setBookmarkEditEnabled(boolean enabled) {
        setMenuItemEnabled(bookmarkEditMenuItem,enabled);
    }

    /**
     * Inserts the phrase at the selection of the search box.
     *
     * @param phrase_for_addition phrase_for_addition
     */
    public void insertText(String phrase_for_addition) {
        if (searchEditText!=null) {
            // The selection start can come after its end, so min and max are used; for example, a
            // selection from 5 to 2 replaces characters 2 to 5.
            int a=searchEditText.getSelectionStart();
            int b=searchEditText.getSelectionEnd();
            Editable text=searchEditText.getText();
            text.replace(Math.min(a,b),Math.max(a,b),phrase_for_addition,0,phrase_for_addition.length());
            // This collapses the selection to a caret at its current end.
            searchEditText.setSelection(searchEditText.getSelectionEnd(),searchEditText.getSelectionEnd());
        }
        // updateHasQuery is passed only the inserted phrase.
        updateHasQuery(phrase_for_addition);
    }

    public void setNextEnabled(boolean enabled) {
        setMenuItemEnabled(nextMenuItem,enabled);
    }

    public void setSearchText(String text) {
        if (searchEditText!=null) {
            searchEditText.setText(text);
            // Selecting all means the next typed character replaces the whole text.
            searchEditText.selectAll();
        }
        updateHasQuery(text);
    }

    public void setPreviousEnabled(boolean enabled) {
        setMenuItemEnabled(previousMenuItem,enabled);
    }

    /**
     * Show description fragment with the word in "word"
     * @param word word
     */
    public void lookupWord(String word) {
        showWord(word,true,false);
    }

    public void setRecentDeleteEnabled(boolean enabled) {
        setMenuItemEnabled(recentDeleteMenuItem,enabled);
    }

    @Override
    protected void openBookmarks() {
        // If a popup is already open, showPopup closes it instead, and closePopup sets
        // bookmarkFragment back to null.
        bookmarkFragment=new BookmarkRecentBaseFragment();
        showPopup(bookmarkFragment);
        refreshOptionsMenu();
    }

    @Override
    protected void openSearchOptions() {
        // Read before showPopup, because the pattern state is needed later by closePopup and
        // onSearchOptionsDone.
        filterWasShown=(currentFragment instanceof SearchFragment && ((SearchFragment) currentFragment).isPatternVisible());
        showPopup(new SearchOptionsFragment());
    }

    @Override
    protected void openSettings() {
        showPopup(new SettingsFragment());
    }

    /**
     * Get the described word, or else the query text
     *
     * @return word
     */
    @Override
    protected String getSearchWord() {
        String word=null;
        if (descriptionFragment!=null && !TextUtils.isEmpty(descriptionFragment .getCurrentWord())) {
            // The described word wins when its description is showing or the query is empty. For
            // example, with "apple" described and query "app", the result is "apple" only if
            // descriptionShown is true; otherwise it is "app".
            if (descriptionFragment.descriptionShown || TextUtils.isEmpty(queryText)) {
                word = descriptionFragment.getCurrentWord();
            }
        }
        if (word==null) {
            word=queryText;
        }
        return word;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings (1) and search options (2) are applied only on RESULT_OK, while request 4
        // reloads the references whatever the result.
        if (requestCode== 1 && resultCode==RESULT_OK) {
            onSettingsDone();
        } else if (requestCode==2 && resultCode== RESULT_OK) {
            onSearchOptionsDone();
        } else if (4==requestCode) {
            loadReferences(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first, before any other back handling.
        if (popupView.getVisibility()==View.VISIBLE) {
            closePopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated.
        restoredState=savedInstanceState!=null;
        WordWebBaseActivity.exiting=true;
        setContentView(ResourceLayouts.home_layout_tablet);
        activity=this;

        fragmentManager = getSupportFragmentManager();
        drawerPinned=true;
        setTitleRes(0);

        preferences = AppPreferences.getInstance();

        searchToolView=findViewById(ResourceIds.search_tool_view);
        keyboardToolsView=findViewById(ResourceIds.keyboard_tools_view);

        popupView=findViewById(ResourceIds.popup_view);
        popupView.setOnClickListener(new TabletClickListener(this));

        initDrawer();
        loadReferences(false);
        // The search views must exist before switchLeftFragment, which uses searchToolView and
        // searchEditText.
        setupSearchViews();

        resubmitSearch=true;
        selectedTab = 0;//set lookup view
        setupTabs();
        searchPending =false;
        // Builds the lookup pane and opens the keyboard.
        switchLeftFragment(true);
     }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first, because the bookmark and recent menus have no star item, so an item from
        // an earlier menu is not reused.
        starMenuItem = null;
        if (currentFragment instanceof SearchFragment) {
            getMenuInflater().inflate(ResourceMenus.tablet_main_search_menu, menu);
            previousMenuItem = menu.findItem(ResourceIds.previous_menu);
            nextMenuItem = menu.findItem(ResourceIds.next_menu);
            starMenuItem = menu.findItem(ResourceIds.add_to_bookmark_menu);
            // Share and copy are shown only on API 19 (KitKat) and later.
            menu.findItem(ResourceIds.menu_item_description_share).setVisible(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT);
            menu.findItem(ResourceIds.menu_item_copy_to_clipboard).setVisible(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT);
        } else if (currentFragment instanceof LookupFragment) {
            // A pattern is cleared from the query, since the lookup tab does not take patterns.
            if (isPattern(queryText)) {
                queryText = "";
                if (searchEditText!=null) {
                    searchEditText.setText("");
                }
            }
            // While the popup shows bookmarks or recents, their menu replaces the lookup menu; the
            // bookmark menu also depends on whether editing is on.
            if (bookmarkFragment!=null && bookmarkFragment.isBookmarkTab()) {
                if (bookmarkFragment.isEditing()) {
                    getMenuInflater().inflate(ResourceMenus.edit_sort_bookmark_menu, menu);
                } else {
                    getMenuInflater().inflate(ResourceMenus.bookmark_menu, menu);
                    bookmarkEditMenuItem = menu.findItem(ResourceIds.bookmark_edit_menu_icon);
                }
            } else if (bookmarkFragment!=null && bookmarkFragment.isRecentTab()) {
                getMenuInflater().inflate(ResourceMenus.recent_menu, menu);
                recentDeleteMenuItem = menu.findItem(ResourceIds.recent_delete_menu_icon);
            } else {
                getMenuInflater().inflate(ResourceMenus.tablet_main_lookup_menu, menu);
                previousMenuItem = menu.findItem(ResourceIds.previous_menu);
                nextMenuItem = menu.findItem(ResourceIds.next_menu);
                starMenuItem = menu.findItem(ResourceIds.add_to_bookmark_menu);
                menu.findItem(ResourceIds.menu_item_description_share).setVisible(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT);
                menu.findItem(ResourceIds.menu_item_copy_to_clipboard).setVisible(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT);
            }
        }
        // The star icon is updated only when the current word is starred.
        if (starMenuItem!=null && starred) {
            updateStarIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // activity is nulled at the end of this block, so a second call does nothing.
        if (activity != null) {
            handler=null;
            actionBar=null;
            previousMenuItem =null;
            nextMenuItem =null;
            recentDeleteMenuItem=null;
            bookmarkEditMenuItem=null;
            drawerLayout=null;
            drawerList=null;
            drawerToggle=null;
            preferences=null;
            searchEditText=null;
            clearImageView=null;
            popupView=null;
            searchToolView=null;
            keyboardToolsView=null;
            activity=null;
            super.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (bookmarkFragment==null) {//dont close created bookmarks or recents
            closePopup();
        }
        int itemId=item.getItemId();
        // The home button closes an open popup and skips all other handling.
        if (itemId== android.R.id.home && popupView!=null) {
            if (popupView.getVisibility()==View.VISIBLE) {
                closePopup();
                return true;
            }
        }
        // Before the first definition is shown there is no DescriptionFragment: the items that act
        // on it have nothing to act on.
        if (descriptionFragment==null && (itemId==ResourceIds.menu_item_copy_to_clipboard || itemId==ResourceIds.menu_item_description_share
                || itemId==ResourceIds.previous_menu || itemId==ResourceIds.next_menu || itemId==ResourceIds.random_common_word_menu
                || itemId==ResourceIds.random_word_menu || itemId==ResourceIds.random_bookmark_menu || itemId==ResourceIds.add_to_bookmark_menu)) {
            return true;
        }
        if (itemId== ResourceIds.menu_item_copy_to_clipboard) {
            descriptionFragment.shareDefinition(true);
        }
        if (itemId== ResourceIds.menu_item_description_share) {
            descriptionFragment.shareDefinition(false);
        } else if (itemId== ResourceIds.previous_menu) {
            descriptionFragment.goBack();
        } else if (itemId== ResourceIds.next_menu) {
            descriptionFragment.goForward();
        } else if (itemId== ResourceIds.random_common_word_menu) {//common words
            descriptionFragment.showRandomWord(true);
        } else if (itemId== ResourceIds.random_word_menu) {//all words
            descriptionFragment.showRandomWord(false);
        } else if (item.getItemId() == ResourceIds.random_bookmark_menu) {//random bookmark
            descriptionFragment.showBookmarkWord();
        } else if (item.getItemId() == ResourceIds.add_to_bookmark_menu) {
            // The star state takes the value returned by addIfAbsent for the described word.
            setStarred(getBookmarkStore().addIfAbsent(descriptionFragment.getCurrentWord(),true));
        } else if (item.getItemId() == ResourceIds.bookmark_edit_menu_icon) {
            bookmarkFragment.setEditing(true);
            supportInvalidateOptionsMenu();
            bookmarkFragment.startEditing();
        } else if (bookmarkFragment!=null) {
            bookmarkFragment.onMenuItemClick(this,item.getItemId());
        }
        // Reached by every item that did not return earlier.
        handleMenuItem(item);
        return true;
    }

    @Override
    protected void onPause() {
        // The popup stays open across a pause while a share is pending.
        if (!pendingShare) {
            closePopup();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled here; other codes go to the superclass.
        if (requestCode != 0) {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
            return;
        }
        // If the permission is denied, or the result is empty as with a cancelled request, an open
        // SettingsFragment goes back to bookmark option 0.
        if (grantResults.length<=0 || grantResults[0]!= PackageManager.PERMISSION_GRANTED) {
            if (popupFragment instanceof  SettingsFragment) {//permission denied: roll back the selection
                ((SettingsFragment)popupFragment).selectBookmark(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int previousTab=selectedTab;
        boolean doSearchText=false;
        // A last definition forces the lookup tab, but an intent's tab_selected extra (default 0)
        // overrides it; setIntent(null) makes the intent count only once.
        if (hasLastDefinition) {//jump to the lookup tab
            selectedTab =0;
        }
        if (getIntent()!=null) {
            doSearchText = true;
            selectedTab = getIntent().getIntExtra("tab_selected",0);
            setIntent(null);
        }
        // The left pane is rebuilt when the tab changed or none exists yet.
        if (previousTab!=selectedTab || currentFragment==null) {
            if (selectedTab == 0) {//lookup
                // If the search tab is not selected, the tab bar already shows lookup and only the
                // content is swapped; otherwise onTabChanged is called directly before select.
                if (!searchTab.isSelected()) {
                    switchTabContent();
                } else {
                    onTabChanged(lookupTab,true);
                    lookupTab.select();
                }
            } else {
                searchTab.select();
            }
            doSearchText=true;
        }
        // The message is posted when a requested word is waiting, or when no last word is known and
        // the text must be searched.
        if ((WordDatabase.requestedWord==null && lastWord==null && doSearchText)||WordDatabase.requestedWord!=null) {
            if (lastWord==null) {
                // With no word in memory, the saved last lookup word is used.
                lastWord=preferences.getLastLookupWord();
            }
            handler.sendEmptyMessageDelayed(2,100);
        }
        drawerToggle.setDrawerIndicatorEnabled(!hasLastDefinition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // On tab 1, currentFragment is a SearchFragment, so the cast holds.
        if (selectedTab==1) {//search tab selected
            outState.putBoolean("filter_shown",((SearchFragment) currentFragment).isPatternVisible());
            outState.putBoolean("filter_list_shown",((SearchFragment) currentFragment).hasResults());
        }
    }

    /**
     * Hides the soft keyboard and the search tools.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also hides the search bar, which clears focus from the search box.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(),0);
        setSearchBarVisible(false);
    }

    /**
     * @return fragmentManager fragmentManager
     */
    public FragmentManager getSupportManager() {
        return fragmentManager;
    }

    public View getSearchToolView() {
        return searchToolView;
    }

    public void onSearchOptionsDone() {
        // Captured before closePopup resets filterWasShown. If the pattern was visible, the
        // keyboard is reopened; otherwise the search runs again with the new options.
        boolean doSearch=filterWasShown;
        closePopup();
        DictionaryOptions.applySettings(preferences.loadSettings());
        if (currentFragment instanceof SearchFragment) {
            if (!doSearch) {
                ((SearchFragment) currentFragment).search(queryText);
            }
            if (doSearch) {
                showKeyboardFor(activity,searchEditText);
            }
        }
    }

    public void onSettingsDone() {
        closePopup();
        restartIfThemeChanged();
        // The word falls back in order: the description's current word, then lastDescribedWord,
        // then queryText.
        String currentWord=null;
        if (descriptionFragment!=null) {
            currentWord=descriptionFragment.getCurrentWord();
        } else {
            currentWord=lastDescribedWord;
        }
        if (TextUtils.isEmpty(currentWord)) {
            currentWord=queryText;
        }
        // The left pane is refreshed with the query so the new settings take effect.
        if (currentFragment instanceof LookupFragment) {
            ((LookupFragment) currentFragment).showResults(queryText);
        } else if (currentFragment instanceof SearchFragment) {
            ((SearchFragment) currentFragment).search(queryText);
        }
        // reload is true, so the word is shown again under the new settings.
        showWord(currentWord,false,true);
    }

    public void focusSearch() {
        searchEditText.requestFocus();
        searchEditText.selectAll();
    }

    /**
     * Reset the hint for the search EditText and focus it.
     */
    public void resetSearchHint() {
        // Does nothing before setupSearchViews; otherwise it also clears hasQuery and focuses the
        // box.
        if (searchEditText!=null) {
            searchEditText.setHint(getString(ResourceStrings.search_hint));
            hasQuery=false;
            focusSearch();
        }
    }
}
