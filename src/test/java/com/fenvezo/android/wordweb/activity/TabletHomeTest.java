/*
 * Drives the tablet home in a large landscape configuration, where Device.install returns a
 * HomeActivityTablet that each test holds. Typing, submitting and menu clicks are followed by
 * idle. idle moves the main looper's clock past the app's 500 ms lookup delay and then follows any
 * new screen, so the panes are read only after the delayed work has run. Panes are checked by
 * their text and popups by the visibility of the popup view. A popup's own done is pressed through
 * the toolbar inside it.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import app.resource.ids.ResourceIds;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.R;
import com.fenvezo.android.wordweb.db.WordDatabaseHolder;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tablet home, HomeActivityTablet, with its two panes, search box, menus and popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class TabletHomeTest {
    /**
     * The screen under test; one test replaces it with a freshly built copy, and every helper
     * reads this field.
     */
    private HomeActivityTablet home;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        // The cast holds only because the tablet qualifiers select the tablet home.
        home = (HomeActivityTablet) Device.install();
    }

    /** Lets the app's delayed work run (lookup waits 500 ms after typing), then follows it. */
    private void idle() throws Exception {
        // 600 ms is the 500 ms typing delay plus a margin. idleFor moves the paused looper's
        // clock, so no real time passes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Device.follow();
    }

    private String pane(int id) {
        return Device.texts(home.findViewById(id));
    }

    private void submit(String text) throws Exception {
        // The text is set first, and then the search action is sent, as the keyboard's search key
        // would send it.
        home.searchEditText.setText(text);
        home.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private void menu(int id) throws Exception {
        shadowOf(home).clickMenuItem(id);
        idle();
    }

    /** Done in the toolbar of the popup shown. */
    private void done() throws Exception {
        // The toolbar is looked up inside the popup frame rather than the whole window, so the
        // popup's own toolbar is the one used.
        Toolbar bar = home.findViewById(ResourceIds.popup_content_frame).findViewById(R.id.toolbar);
        // performIdentifierAction runs the done item's handler with no flags.
        bar.getMenu().performIdentifierAction(ResourceIds.done_menu_icon, 0);
        idle();
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void typingFillsTheLeftPaneATapShowsTheWordOnTheRightAndClearEmptiesTheBox() throws Exception {
        // Before any typing, the right pane holds the starting word's definition.
        assertTrue(pane(ResourceIds.right_content_frame).contains("A friendly greeting"));
        home.searchEditText.setText("ban");
        idle();
        assertTrue(pane(ResourceIds.left_content_frame).contains("bank"));
        assertTrue(shown(ResourceIds.clear_imageview));

        // Row 0 of the lookup list is bank. The tap is followed by idle so the right pane is
        // updated.
        shadowOf((ListView) home.findViewById(R.id.lookup_word_list)).performItemClick(0);
        idle();
        assertTrue(pane(ResourceIds.right_content_frame).contains("The sloping ground along the edge of a river"));

        // Clear empties the box and hides its own button.
        home.clearImageView.performClick();
        assertEquals("", home.searchEditText.getText().toString());
        assertFalse(shown(ResourceIds.clear_imageview));
    }

    @Test
    public void searchTabToolsInsertSymbolsAndBackInTheBoxClosesThem() throws Exception {
        // Selecting the search tab and focusing the box bring up the pattern tools.
        home.searchTab.select();
        home.searchEditText.requestFocus();
        idle();
        assertTrue(shown(ResourceIds.keyboard_tools_view) && shown(ResourceIds.search_pattern_layout));
        home.searchEditText.setText("rt");
        home.searchEditText.setSelection(1);
        // With the cursor after "r", the any-letter button inserts its symbol there, which gives a
        // pattern that matches rat.
        home.findViewById(ResourceIds.search_any_letter_button).performClick();
        submit(home.searchEditText.getText().toString());
        // The spaces and newline around rat make the check match the whole row rather than part of
        // a longer word.
        assertTrue(pane(ResourceIds.left_content_frame).contains("  rat\n"));
        // In the search list, rat is row 1, not row 0.
        shadowOf((ListView) home.findViewById(ResourceIds.search_word_list)).performItemClick(1);
        idle();
        assertTrue(pane(ResourceIds.right_content_frame).contains("An animal like a large mouse"));

        home.searchEditText.requestFocus();
        assertTrue(shown(ResourceIds.keyboard_tools_view) && shown(ResourceIds.search_pattern_layout));
        // Back reaches the focused box before the keyboard, as the window hands it on.
        home.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back hides both tool rows and takes the focus away from the box.
        assertFalse(shown(ResourceIds.keyboard_tools_view) || shown(ResourceIds.search_pattern_layout));
        assertFalse(home.searchEditText.hasFocus());
    }

    @Test
    public void menusWorkBeforeTheFirstDefinitionThenStepStarCopyShareAndOpenTheStoreOnce() throws Exception {
        // A new home screen shows its first definition 100 ms after it resumes; the menu is used before.
        home = Robolectric.buildActivity(HomeActivityTablet.class, new Intent()).setup().get();
        // The loop passes only if none of these items fails while no word is shown yet.
        for (int id : new int[] {ResourceIds.menu_item_copy_to_clipboard, ResourceIds.menu_item_description_share,
                ResourceIds.previous_menu, ResourceIds.next_menu, ResourceIds.add_to_bookmark_menu, ResourceIds.random_word_menu,
                ResourceIds.random_common_word_menu, ResourceIds.random_bookmark_menu, R.id.menu_bookmarks}) {
            shadowOf(home).clickMenuItem(id);
        }
        // A popup is up right after the clicks. After idle it is gone, and the welcome definition
        // is on the right.
        assertTrue(shown(ResourceIds.popup_view));
        idle();
        assertFalse(shown(ResourceIds.popup_view));
        assertTrue(pane(ResourceIds.right_content_frame).contains("welcome"));

        // Two lookups after welcome give a history of welcome, bank and listen to step through.
        submit("bank");
        submit("listen");
        menu(ResourceIds.previous_menu);
        assertTrue(pane(ResourceIds.right_content_frame).contains("bank"));
        menu(ResourceIds.previous_menu);
        assertTrue(pane(ResourceIds.right_content_frame).contains("welcome"));
        menu(ResourceIds.next_menu);
        menu(ResourceIds.next_menu);
        assertTrue(pane(ResourceIds.right_content_frame).contains("listen"));
        // The bookmark is saved for the word shown now.
        menu(ResourceIds.add_to_bookmark_menu);
        assertTrue(home.getBookmarkStore().contains("listen"));

        // Copy and share read the page's text through its script, then copy or share the definition.
        WebView page = (WebView) ((ViewGroup) home.findViewById(ResourceIds.description_body_layout)).getChildAt(0);
        shadowOf(home).clickMenuItem(ResourceIds.menu_item_copy_to_clipboard);
        // The recorded script callback receives the result as a JSON string literal, and the app
        // puts it on the clipboard without the quotes.
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"listen\"");
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("listen", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(home).clickMenuItem(ResourceIds.menu_item_description_share);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"listen\"");
        // The chooser is taken from the application's started activities, and its wrapped intent
        // carries the same text.
        Intent chooser = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("listen", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(home).clickMenuItem(ResourceIds.menu_get_wordweb_audio);
        Intent store = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.fenvezo.android.wordwebaudio", store.getDataString());
        // No further intent is queued after the store page.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWordSubmittedWhileASlowLoadShowsItsDialogClosesItAndAnEntryWithoutAWordBlocksNothing() throws Exception {
        Dialog spinner;
        // The database is held, so the first word's load is slow and shows its dialog.
        synchronized (WordDatabaseHolder.getInstance()) {
            home.searchEditText.setText("listen");
            home.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // 2100 ms of looper time passes while the database is held, which is long enough for
            // the progress dialog to appear.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
            // A second word is submitted while the first one is still held.
            home.searchEditText.setText("tree");
            home.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // Once the monitor is released and the work runs, the dialog is dismissed and the second
        // word's definition is shown.
        idle();
        assertFalse(spinner.isShowing());
        assertTrue(pane(ResourceIds.right_content_frame).contains("A tall plant"));

        // An entry without a word is refused, and the random word still works after it.
        home.descriptionFragment.setWord(null, true, false);
        menu(ResourceIds.random_word_menu);
        assertNotNull(home.descriptionFragment.getCurrentWord());
    }

    @Test
    public void popupsApplyDoneCloseOnBackAndBookmarksOpenAWord() throws Exception {
        menu(R.id.settings_menu);
        assertTrue(shown(ResourceIds.popup_view));
        ((CheckBox) home.findViewById(ResourceIds.settings_checkbox_example)).performClick();
        // Done applies the change and closes the popup, and the right pane loses its example
        // sentence.
        done();
        assertFalse(shown(ResourceIds.popup_view));
        assertFalse(pane(ResourceIds.right_content_frame).contains("they gave us a warm welcome"));

        home.searchTab.select();
        // With derived forms on, "ba" lists inflected forms such as banked.
        submit("ba");
        assertTrue(pane(ResourceIds.left_content_frame).contains("banked"));
        menu(R.id.search_options_menu);
        ((CheckBox) home.findViewById(ResourceIds.search_options_check_box_derived_forms)).performClick();
        done();
        assertFalse(shown(ResourceIds.popup_view));
        assertFalse(pane(ResourceIds.left_content_frame).contains("banked"));

        home.lookupTab.select();
        submit("bank");
        menu(ResourceIds.add_to_bookmark_menu);
        menu(R.id.menu_bookmarks);
        assertTrue(shown(ResourceIds.popup_view));
        // While the bookmarks popup is shown, the options menu offers the bookmark edit item.
        assertTrue(shadowOf(home).getOptionsMenu().findItem(ResourceIds.bookmark_edit_menu_icon) != null);
        // Back closes the popup rather than leaving the screen.
        home.onBackPressed();
        assertFalse(shown(ResourceIds.popup_view));
        submit("tree");
        menu(R.id.menu_bookmarks);
        // Row 0 is bank, the only bookmark. Tapping it closes the popup and shows bank, even
        // though tree was the last lookup.
        shadowOf((ListView) home.findViewById(ResourceIds.bookmark_list)).performItemClick(0);
        idle();
        assertFalse(shown(ResourceIds.popup_view));
        assertTrue(pane(ResourceIds.right_content_frame).contains("bank |"));
        // With the popup closed, the normal menu, including previous, is back.
        assertTrue(shadowOf(home).getOptionsMenu().findItem(ResourceIds.previous_menu) != null);
    }
}
