/*
 * Robolectric tests of the home screen's Search tab and its options screen. setUp selects the tab
 * before each test, so every query goes to SearchFragment. search() submits the query and waits.
 * rows() reads the result rows with their headers. enabledTypes() encodes the six word-type
 * toggles as a string of 1s and 0s. Options results are handed back to home by hand, because
 * Robolectric does not deliver them.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** On the phone: the home screen's "Search" tab (SearchFragment) and the search options screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        home = (HomeActivity) Device.install();
        // Selecting the tab in setUp means every test's search reaches SearchFragment and not the
        // Lookup tab.
        home.searchTab.select();
        Device.follow();
    }

    /** Types the text into the home search box and submits it. */
    private void search(String text) throws Exception {
        home.searchView.setQuery(text, true);
        Device.follow();
    }

    /** The result list's rows as shown, headers included. */
    private List<String> rows() {
        ListView list = home.findViewById(ResourceIds.search_word_list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Word-type toggles (All, noun, verb, adjective, adverb, other) that can be pressed. */
    private String enabledTypes() {
        LinearLayout types = home.findViewById(ResourceIds.search_type_layout);
        StringBuilder out = new StringBuilder();
        // One character per toggle in layout order, so "111000" means All, noun and verb can be
        // pressed and adjective, adverb and other cannot.
        for (int i = 0; i < types.getChildCount(); i++) out.append(types.getChildAt(i).isEnabled() ? '1' : '0');
        return out.toString();
    }

    @Test
    public void patternButtonsInsertAtCursorAndSearchCountsMatches() throws Exception {
        // Focus on the search box shows the pattern buttons.
        home.searchTextView.requestFocus();
        assertEquals(android.view.View.VISIBLE, home.findViewById(ResourceIds.search_pattern_layout).getVisibility());
        home.searchView.setQuery("rt", false);
        // With the cursor after "r", the any-letter button puts '?' there: "r" + "?" + "t" gives
        // "r?t".
        home.searchTextView.setSelection(1);
        home.findViewById(ResourceIds.search_any_letter_button).performClick();
        assertEquals("r?t", home.searchView.getQuery().toString());

        search(home.searchView.getQuery().toString());
        assertEquals(Arrays.asList("One match", "rat"), rows());

        search("#@#");
        // A pattern search gives a count header followed by the matches, here 6.
        assertEquals(Arrays.asList("6 matches", "car", "rat", "run", "sad", "tar", "top"), rows());
    }

    @Test
    public void plainWordListsAnagramsAndATapOpensTheWord() throws Exception {
        search("listen");
        // A plain word gives two sections, anagrams and containing matches, each under its own
        // count header.
        assertEquals(Arrays.asList("3 anagrams found", "enlist", "silent", "tinsel",
                "4 containing matches", "listen", "listened", "listening", "listens"), rows());

        ListView list = home.findViewById(ResourceIds.search_word_list);
        // Row 0 is a header, so tapping it starts nothing; peek leaves the queue as it is, so the
        // next check sees only the later tap.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(home.getApplication()).peekNextStartedActivity());
        // Row 2 is "silent", the second anagram after the header.
        shadowOf(list).performItemClick(2);
        Intent opened = shadowOf(home.getApplication()).peekNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("silent", opened.getStringExtra("wordText"));
    }

    @Test
    public void typeToggleNarrowsTheListAndAllSearchGreysUnmatchedTypes() throws Exception {
        search("ba");
        assertEquals(Arrays.asList("No anagrams found", "6 containing matches",
                "bank", "banked", "banking", "banks", "bath", "savings bank"), rows());
        assertEquals("111000", enabledTypes());

        ((LinearLayout) home.findViewById(ResourceIds.search_type_layout)).getChildAt(2).performClick();
        Device.follow();
        assertEquals(Arrays.asList("No anagrams found", "5 containing matches",
                "bank", "banked", "banking", "banks", "bath"), rows());
    }

    @Test
    public void emptyAndInvalidSearchesSayWhyAndLockTheTypes() throws Exception {
        search("zzz");
        assertEquals(Arrays.asList("No anagrams found", "No containing matches found"), rows());
        // With no results, all six toggles are locked, All included.
        assertEquals("000000", enabledTypes());
        search("z?");
        // A pattern with no matches gives one row, and an invalid pattern gives its own single
        // row.
        assertEquals(Arrays.asList("No matches found"), rows());
        search("a.b");
        assertEquals(Arrays.asList("Invalid search pattern"), rows());
    }

    @Test
    public void searchOptionIsSavedShownAgainAndUsedByTheNextSearch() throws Exception {
        search("ba");
        Activity options = openOptions();
        CheckBox derived = options.findViewById(ResourceIds.search_options_check_box_derived_forms);
        // Derived forms are on at first; the click turns them off before done is pressed.
        assertTrue(derived.isChecked());
        derived.performClick();
        shadowOf(options).clickMenuItem(ResourceIds.done_menu_icon);
        assertTrue(options.isFinishing());
        // The options' own result code goes back to home by hand; home becomes Device.current
        // again so follow waits on it.
        shadowOf(home).receiveResult(options.getIntent(), shadowOf(options).getResultCode(), null);
        Device.current = home;
        Device.follow();
        // Without derived forms, banked, banking and banks are gone, leaving 3 containing matches.
        assertEquals(Arrays.asList("No anagrams found", "3 containing matches", "bank", "bath", "savings bank"), rows());

        options = openOptions();
        // Opening the options again shows the saved, unchecked setting.
        assertFalse(((CheckBox) options.findViewById(ResourceIds.search_options_check_box_derived_forms)).isChecked());
    }

    @Test
    public void rotatingTheScreenKeepsTheSearchTab() throws Exception {
        search("ba");
        // Android saves the screen's state, destroys it and makes a new one with that state and the
        // intent that first started it.
        Bundle state = new Bundle();
        // The controller wraps the running home screen to save its state into the bundle and
        // destroy it, as happens when the screen turns.
        ReflectionHelpers.callConstructor(ActivityController.class, ClassParameter.from(Activity.class, home),
                ClassParameter.from(Intent.class, null)).pause().stop().saveInstanceState(state).destroy();
        // The new home screen is built from the saved bundle and an intent for HomeActivity, then
        // must come back on the Search tab.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class)).setup(state).get();
        Device.follow();
        assertTrue(home.searchTab.isSelected());
        assertTrue(HomeActivity.currentFragment instanceof SearchFragment);
    }

    /** The menu item that opens search options while the Search tab shows. */
    private Activity openOptions() throws Exception {
        // On the Search tab this menu id opens the search options, where on the Lookup tab it
        // opens bookmarks.
        shadowOf(home).clickMenuItem(ResourceIds.menu_bookmarks_or_searchsettings);
        Activity options = Device.follow();
        assertEquals(SearchOptionsActivity.class, options.getClass());
        return options;
    }
}
