/*
 * Drives the phone screens from start to end under Robolectric. Each test starts from
 * Device.prepare and opens a screen through Device. It then acts on menus, views and dialogs, and
 * checks the page HTML, the views and the intents that were started. Menu clicks and child screens
 * are followed with Device.follow. A finished child's result is passed back to the parent through
 * returnTo, with the request code the parent used: 1 after settings and 4 after the reference
 * editor. The definition page is read as the HTML last passed to loadDataWithBaseURL, so page
 * checks see what the screen rendered most recently.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.storage.ReferenceStore;
import app.word.model.Reference;
import app.wordweb.dict.core.R;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.db.WordDatabase;
import java.io.InputStream;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On the phone: settings and themes, references, help, exit, get audio, clipboard lookup. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReferencesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the state Device.prepare sets up and
        // then installs through Device itself.
        Device.prepare();
    }

    /** First run, then the word opened from outside: its definition screen. */
    private static Activity open(String word) throws Exception {
        // The install comes first. The search intent then carries the word in its "query" extra,
        // which the definition screen looks up.
        Device.install();
        return Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", word));
    }

    /** The web view that the definition screen shows its page in. */
    private static WebView web(Activity description) {
        // Takes the first child of the body layout, so the cast depends on the web view sitting at
        // index 0 there; another view placed before it would break the cast.
        return (WebView) ((ViewGroup) description.findViewById(R.id.description_body_layout)).getChildAt(0);
    }

    /**
     * Returns the HTML the screen last handed to loadDataWithBaseURL, as the shadow records it.
     * Pages loaded by URL are not seen through this helper.
     */
    private static String page(Activity description) {
        return shadowOf(web(description)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The shadow's clickMenuItem calls the activity's onOptionsItemSelected. The helper then
     * returns whatever screen Device.follow reports afterwards, and callers that only want the
     * side effect ignore it.
     */
    private static Activity menu(Activity activity, int item) throws Exception {
        shadowOf(activity).clickMenuItem(item);
        return Device.follow();
    }

    /** The child finished: Android hands its result to the screen that asked for it, which comes back. */
    private static Activity returnTo(Activity parent, int request, Activity child) throws Exception {
        // Delivers the child's recorded result code and result intent to the parent's
        // onActivityResult under the request code the parent used.
        shadowOf(parent).callOnActivityResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Points Device.current back at the parent before following. The tests show the value
        // returned is the parent itself when its result needs no restart, and a new copy of the
        // parent when it restarts.
        Device.current = parent;
        return Device.follow();
    }

    /**
     * Gathers the text of the activity's whole window through Device.texts; it is used only for
     * substring checks.
     */
    private static String texts(Activity activity) {
        return Device.texts(activity.getWindow().getDecorView());
    }

    /**
     * Reads the same kind of text from the most recent dialog, so callers use it only right after
     * an action that opens one.
     */
    private static String dialogTexts() {
        return Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * performClick runs the listeners synchronously, so their effects are visible on the very next
     * line.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Row of a list by its text, with the list's rows laid out. */
    private static int row(ListView list, String text) {
        // populateItems makes the shadow lay out the adapter's rows as child views, so
        // getChildCount and getChildAt can see them.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The trimmed text must match exactly, so "Wikipedia" does not match the "Wikipedia
            // app" row. The first match wins, and -1 means no row matched, which the tests assert
            // for deleted references.
            if (Device.texts(list.getChildAt(i)).trim().equals(text)) return i;
        }
        return -1;
    }

    @Test
    public void settingsChangeTheDefinitionPage() throws Exception {
        // Before any change, the page has the example sentence and lacks the Australasian synonym.
        Activity description = open("afternoon");
        assertTrue(page(description).contains("we went for a walk"));
        assertFalse(page(description).contains("arvo"));

        Activity settings = menu(description, R.id.settings_menu);
        // Each click flips a box from its current state. Judging by the checks after the return,
        // these four clicks turn examples and auto-rotation off, and underlining and Australasian
        // words on.
        click(settings, R.id.settings_checkbox_example);
        click(settings, R.id.settings_checkbox_underlined);
        click(settings, R.id.settings_checkbox_australasian);
        click(settings, R.id.settings_checkbox_allow_auto_rotation);
        SeekBar size = settings.findViewById(R.id.settings_horizontal_bar_size);
        size.setProgress(50);
        // The listener is called directly with fromUser true, as a drag would report it. Progress
        // 50 gives a sample size of 20.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 50, true);
        assertEquals("20", ((TextView) settings.findViewById(R.id.settings_textsize_sample)).getText().toString());
        menu(settings, R.id.done_menu_icon);
        // Done saves the settings and finishes the screen; the result is then handed back by hand.
        assertTrue(settings.isFinishing());

        // These options need no restart, so returnTo gives back the same definition screen, with a
        // newly loaded page.
        assertEquals(description, returnTo(description, 1, settings));
        String html = page(description);
        assertFalse(html.contains("we went for a walk"));
        // border-bottom comes from the underline option and font-size:20 from the seek bar. The
        // synonym appears as a link with a w: address.
        assertTrue(html.contains("border-bottom"));
        assertTrue(html.contains("font-size:20"));
        assertTrue(html.contains("Synonyms: <a href=\"w:arvo\">arvo</a>"));
        // With auto-rotation off, the screen fixes its orientation to NOSENSOR.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, description.getRequestedOrientation());

        // The screen opens again with what was saved.
        Activity again = menu(description, R.id.settings_menu);
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.settings_checkbox_example)).isChecked());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.settings_checkbox_underlined)).isChecked());
        // The seek bar reads back its position, 50, not the derived size of 20.
        assertEquals(50, ((SeekBar) again.findViewById(R.id.settings_horizontal_bar_size)).getProgress());
    }

    @Test
    public void themeAndDarkBackgroundRestartTheScreens() throws Exception {
        // Device.install returns the home screen that is left after installing.
        Activity home = Device.install();
        Activity settings = menu(home, R.id.settings_menu);
        ViewGroup themes = settings.findViewById(R.id.setting_theme_layout);
        // Child 4 of the theme row is the theme whose primary colour is blue, as the background
        // check below shows. Picking it leaves child 0 unchecked.
        themes.getChildAt(4).performClick();
        click(settings, R.id.settings_checkbox_dark_text);
        assertFalse(((android.widget.ToggleButton) themes.getChildAt(0)).isChecked());
        settings.onBackPressed(); // leaving the screen saves too
        // The pause is called by hand after back, so any saving done on pause also runs before the
        // result is delivered.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);

        // A theme change makes home finish and start a fresh HomeActivity, which returnTo hands
        // back instead of the old object.
        Activity restarted = returnTo(home, 1, settings);
        assertTrue(home.isFinishing());
        assertNotSame(home, restarted);
        assertEquals(HomeActivity.class, restarted.getClass());
        int blue = restarted.getResources().getColor(R.color.color_primary_blue);
        // The new copy paints its drawer panel in the blue primary colour, which shows the theme
        // took effect on restart.
        assertEquals(blue, ((ColorDrawable) restarted.findViewById(R.id.drawer_layout_panel).getBackground()).getColor());

        // The screen is launched directly, without open, because the dictionary is already
        // installed. Dark text adds the dark stylesheet to the page.
        Activity description = Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", "bank"));
        assertTrue(page(description).contains("definition_dark.css"));

        // From the definition screen: the finished screen loads no page again, its new copy shows the word.
        WebView shown = web(description);
        settings = menu(description, R.id.settings_menu);
        click(settings, R.id.settings_checkbox_dark_text);
        menu(settings, R.id.done_menu_icon);
        restarted = returnTo(description, 1, settings);
        // Unticking dark text also causes a restart, this time of the definition screen, under
        // request code 1.
        assertTrue(description.isFinishing());
        assertSame(shown, web(description));
        assertNotSame(description, restarted);
        assertFalse(page(restarted).contains("definition_dark.css"));
        assertTrue(page(restarted).contains("bank"));
    }

    @Test
    public void vulgarOptionsHideFromListsAndBlockLookups() throws Exception {
        Activity home = Device.install();
        // With the default settings, the vulgar word is missing from the "ar" prefix list.
        assertFalse(WordDatabase.getWordsByPrefix("ar", 0, 20).toString().contains("arse"));
        Activity settings = menu(home, R.id.settings_menu);
        // This click turns hiding off, after which the same prefix query lists the word.
        click(settings, R.id.settings_checkbox_hide);
        menu(settings, R.id.done_menu_icon);
        returnTo(home, 1, settings);
        assertTrue(WordDatabase.getWordsByPrefix("ar", 0, 20).toString().contains("arse"));

        settings = menu(home, R.id.settings_menu);
        // Once the block option is on, looking the word up shows a notice in the page instead of
        // the entry.
        click(settings, R.id.settings_checkbox_block);
        menu(settings, R.id.done_menu_icon);
        returnTo(home, 1, settings);
        Activity description = Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", "arse"));
        assertTrue(page(description).contains("your settings block showing this word"));
    }

    @Test
    public void onlineReferenceOpensTheWordsPage() throws Exception {
        Activity description = open("bank");
        // The cross-reference item's result is not used; the reference is then picked from the
        // left drawer.
        menu(description, R.id.xref_icon);
        ListView drawer = description.findViewById(R.id.left_drawer);
        // performItemClick with a null view and id 0 still reaches the item listener by position.
        drawer.performItemClick(null, row(drawer, "Wikipedia"), 0);
        Activity web = Device.follow();

        assertEquals(WebViewActivity.class, web.getClass());
        WebView view = web.findViewById(R.id.webview);
        // The word is placed into the site's search address.
        assertEquals("https://en.wikipedia.org/wiki/Special:Search?search=bank", shadowOf(view).getLastLoadedUrl());
        assertEquals("Wikipedia: bank", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        ProgressBar progress = web.findViewById(R.id.progressbar_Horizontal);
        // The chrome client is driven directly. Below 100 the bar shows the progress; at 100 it
        // becomes INVISIBLE, not GONE, so it keeps its place in the layout.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        shadowOf(web).clickMenuItem(R.id.menu_item_share);
        // Share starts a chooser whose wrapped intent carries the address that is loaded now as
        // its text.
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf(view).getLastLoadedUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Another online reference from this screen's drawer: without @@ the word goes at the end.
        ListView webDrawer = web.findViewById(R.id.left_drawer);
        webDrawer.performItemClick(null, row(webDrawer, "Image search"), 0);
        // This loads in the same web view rather than a new screen, with the word after "&q=" at
        // the end.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("&q=bank"));
    }

    @Test
    public void referenceAppSearchesOrOffersTheStore() throws Exception {
        Activity description = open("bank");
        ListView drawer = description.findViewById(R.id.left_drawer);
        // A reference-app row starts a search intent aimed at that app's package, with the word in
        // its "query" extra.
        drawer.performItemClick(null, row(drawer, "Wikipedia app"), 0);
        Intent search = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("org.wikipedia", search.getPackage());
        assertEquals("bank", search.getStringExtra("query"));

        // With activity checking on, Robolectric resolves only registered activities. Starting the
        // app's intent therefore fails, and the screen shows its not-found dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // the app is not installed
        drawer.performItemClick(null, row(drawer, "Wikipedia app"), 0);
        assertTrue(dialogTexts().contains("App not found on your device"));
        // Checking is turned off again before the store button is pressed, or the market intent
        // would fail to resolve as well.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the queued work on the main thread run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The store page is the details page for the same package.
        assertEquals("market://details?id=org.wikipedia", shadowOf(description).getNextStartedActivity().getDataString());
    }

    @Test
    public void referenceEditorDeletesCheckedAndResets() throws Exception {
        Activity description = open("bank");
        // The edit button on the definition screen opens the reference editor.
        click(description, R.id.edit_xref_button);
        Activity edit = Device.follow();
        assertEquals(EditReferencesActivity.class, edit.getClass());
        ListView list = edit.findViewById(R.id.edit_references_online_references_list);

        // With nothing checked, delete only shows a warning.
        menu(edit, R.id.delete_menu_icon);
        assertEquals("Check the items you want to delete first!", ShadowToast.getTextOfLatestToast());
        // The check box is found inside the row that the text lookup returned.
        list.getChildAt(row(list, "Wiktionary")).findViewById(R.id.edit_reference_list_delete_check).performClick();
        menu(edit, R.id.delete_menu_icon);
        assertEquals(-1, row(list, "Wiktionary"));
        assertTrue(row(list, "Wikipedia") >= 0);

        // With no reference apps left too, the drawer still lists the online references.
        ReferenceStore store = new ReferenceStore(edit);
        for (Reference app : store.getOffline()) store.markDeleted(app);
        // The editor is finished by hand, and its result goes to the definition screen under
        // request code 4, after which the drawer reflects the deletions.
        edit.finish();
        returnTo(description, 4, edit);
        ListView drawer = description.findViewById(R.id.left_drawer);
        assertEquals(-1, row(drawer, "Wiktionary"));
        assertEquals(-1, row(drawer, "Wikipedia app"));
        assertTrue(row(drawer, "Wikipedia") >= 0);

        click(description, R.id.edit_xref_button);
        edit = Device.follow();
        // Reset asks first. Pressing OK in its dialog brings the default references back,
        // including the deleted ones.
        menu(edit, R.id.reset_references_icon);
        assertTrue(dialogTexts().contains("re-set everything"));
        Device.press("OK");
        // The list is looked up again because edit now refers to a new editor screen.
        list = edit.findViewById(R.id.edit_references_online_references_list);
        assertTrue(row(list, "Wiktionary") >= 0);
    }

    @Test
    public void newReferenceNeedsNameAndAddress() throws Exception {
        Activity description = open("bank");
        click(description, R.id.edit_xref_button);
        Activity edit = Device.follow();
        // Add opens the new-reference screen from the editor's menu.
        Activity add = menu(edit, R.id.add_reference_icon);
        assertEquals(NewReferenceActivity.class, add.getClass());

        ((EditText) add.findViewById(R.id.new_reference_edit_name)).setText("My site");
        // A name without an address is refused: a dialog appears, and the screen stays current and
        // unfinished.
        menu(add, R.id.done_menu_icon);
        assertTrue(dialogTexts().contains("Enter a name and URL"));
        assertEquals(add, Device.current);
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.new_reference_edit_url)).setText("https://my.example/find?w=@@&x=1");
        // With both fields filled, done returns to the editor, which now lists the new name.
        Activity listed = menu(add, R.id.done_menu_icon);
        assertEquals(EditReferencesActivity.class, listed.getClass());
        ListView list = listed.findViewById(R.id.edit_references_online_references_list);
        assertTrue(row(list, "My site") >= 0);

        // Back on the definition, the drawer has it and puts the word in its address.
        returnTo(description, 4, edit);
        ListView drawer = description.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, row(drawer, "My site"), 0);
        Activity web = Device.follow();
        // The "@@" is replaced by the word where it stands, so the rest of the address, here
        // "&x=1", stays after it.
        assertEquals("https://my.example/find?w=bank&x=1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void helpShowsItsPage() throws Exception {
        Activity help = menu(Device.install(), R.id.help_menu);
        assertEquals(HelpActivity.class, help.getClass());
        // The help page is loaded by URL from the app's assets.
        assertEquals("file:///android_asset/help_doc.html", shadowOf((WebView) help.findViewById(R.id.help_content)).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open("help_doc.html")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one string.
            String doc = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(doc.contains("Lookup") && doc.contains("References") && doc.contains("Settings"));
        }
    }

    @Test
    public void exitClosesAndGetAudioOpensTheStorePage() throws Exception {
        Activity home = Device.install();
        // Exit finishes the home screen.
        menu(home, R.id.exit_menu);
        assertTrue(home.isFinishing());

        // The dictionary is already installed, so the definition screen opens without another
        // install.
        Activity description = Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", "bank"));
        shadowOf(description).clickMenuItem(R.id.menu_get_wordweb_audio);
        Intent store = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Get audio opens the store's details page for the audio package.
        assertEquals("market://details?id=com.fenvezo.android.wordwebaudio", store.getDataString());
    }

    @Test
    public void clipboardWordIsLookedUpOnceOnReturn() throws Exception {
        Device.install();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has spaces around the word; the page shows it trimmed and in bold.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " bank "));
        // A launcher start with a plain word on the clipboard goes to the definition screen
        // instead of home.
        Activity shown = Device.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(DescriptionActivity.class, shown.getClass());
        assertTrue(page(shown).contains("<b>bank</b>"));

        // The same clip is not looked up a second time: the next launcher start shows home.
        assertEquals(HomeActivity.class, Device.launch(new Intent(Intent.ACTION_MAIN)).getClass());

        // Text that is not a plain word, and any word with the setting off, is left alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "bank!"));
        // A clip with punctuation yields no clipboard word.
        assertNull(((WordWebBaseActivity) Device.current).getClipboardWord());
        Activity settings = menu(Device.current, R.id.settings_menu);
        // This click turns clipboard lookup off, so a new plain word on the clipboard is then
        // ignored as well.
        click(settings, R.id.settings_checkbox_lookup_clipboard);
        menu(settings, R.id.done_menu_icon);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "art"));
        assertEquals(HomeActivity.class, Device.launch(new Intent(Intent.ACTION_MAIN)).getClass());
    }
}
