/*
 * Robolectric tests of lookup as you type on the home screen and of the home menu items. setUp
 * keeps the HomeActivity that comes up after install, and every helper reads through that one
 * field. type() sets the search query and moves the main looper's clock. rows() turns each adapter
 * row into a string, with bold spans in brackets and a "~ " mark for the sounds-like icon.
 * startedDefinition() takes the next activity the app started and checks that it is the definition
 * page.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import app.settings.PrefixSearch;
import app.word.core.lib.res.R;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.activity.fragment.SearchFragment;
import com.fenvezo.android.wordweb.db.WordDatabase;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** On the phone: lookup as you type in HomeActivity's Lookup tab, and the home menu. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    /**
     * Set in setUp before each test; type, list, rows and the tests all read the same instance.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Activity shown = Device.install();
        // On a busy machine the copy can outlast Device.follow's quiet spell: follow again.
        for (int i = 0; i < 20 && !(shown instanceof HomeActivity); i++) {
            shown = Device.follow();
        }
        home = (HomeActivity) shown;
    }

    /** Types into the search box and waits past the app's typing delay and the suggestion fetch. */
    private void type(String text, boolean submit) throws Exception {
        home.searchView.setQuery(text, submit);
        // A submit runs only the tasks already due (0 ms); typing moves the clock 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(submit ? 0 : 1500));
    }

    private ListView list() {
        return (ListView) home.findViewById(R.id.lookup_word_list);
    }

    /** Each row as shown: bold parts in [], "~ " before a row with the sounds-like icon. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so an earlier row
            // is never reused.
            View row = list().getAdapter().getView(i, null, list());
            CharSequence text = ((TextView) row.findViewById(ResourceIds.item_name)).getText();
            // No-break spaces become plain spaces and the ends are trimmed before the bold spans
            // are marked.
            StringBuilder shown = new StringBuilder(text.toString().replace('\u00a0', ' ').trim());
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                for (StyleSpan bold : spanned.getSpans(0, text.length(), StyleSpan.class)) {
                    // Rows whose text begins with a no-break space get no brackets, because
                    // trimming has shifted their span offsets.
                    if (bold.getStyle() != Typeface.BOLD || text.charAt(0) == '\u00a0') continue;
                    // The end bracket goes in first so that the start offset still holds; for
                    // "quickly" bold from 0 to 5, ']' at 5 gives "quick]ly" and '[' at 0 gives
                    // "[quick]ly".
                    shown.insert(spanned.getSpanEnd(bold), ']').insert(spanned.getSpanStart(bold), '[');
                }
            }
            boolean soundsLike = row.findViewById(ResourceIds.sounds_like_icon).getVisibility() == View.VISIBLE;
            rows.add((soundsLike ? "~ " : "") + shown);
        }
        return rows;
    }

    private Intent startedDefinition() {
        // getNextStartedActivity takes the intent off the queue, so each call checks a newer
        // start; if nothing started, the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DescriptionActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void typingListsExactAndSoundsLikeRowsThenPrefixMatchesInBold() throws Exception {
        type("quick", false);
        assertEquals(Arrays.asList("[quick]", "[quick]ly"), rows());
        type("flour", false);
        assertEquals(Arrays.asList("[flour]", "~ flower"), rows());
        type("quite", false);
        assertEquals(Arrays.asList("[quite]", "? quiet"), rows());
        // No word begins with the query: the words beginning with its longest matching prefix.
        type("sidewalkzz", false);
        assertEquals(Arrays.asList("[sidewalk]"), rows());
        type("xyz", false);
        // No prefix of "xyz" matches any word, so the list is empty.
        assertEquals(0, list().getAdapter().getCount());

        // The prefix search on its own: the whole query first, down to one letter; an empty one has none.
        PrefixSearch prefix = new PrefixSearch();
        prefix.setQuery("q", home);
        assertEquals(4, prefix.getCount());
        prefix.setQuery("", home);
        assertEquals(0, prefix.getCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        type("t", false);
        // The first page for "t" holds 11 rows.
        assertEquals(11, list().getAdapter().getCount());

        // Selecting the last row (index 10) asks for the next page; the loop idles and sleeps up
        // to 200 times, about 2 seconds, until the count changes.
        list().setSelection(10);
        for (int i = 0; i < 200 && list().getAdapter().getCount() == 11; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<String> rows = rows();
        assertEquals(13, rows.size());
        // The new page adds two rows, so the last is at index 12.
        assertEquals("[t]une", rows.get(12));
    }

    @Test
    public void misspellingShowsDidYouMeanLinksThatLookUp() throws Exception {
        type("qiute", false);
        // "qiute" matches only through its one-letter prefix "q", so only that letter is bold in
        // the top row.
        assertEquals("[q]uick", rows().get(0));
        View container = home.findViewById(R.id.suggestions_container);
        WebView links = (WebView) container.findViewById(R.id.lookup_suggestion_view);
        // The suggestion page holds a w: link for each did-you-mean word.
        assertTrue(shadowOf(links).getLastLoadDataWithBaseURL().data.contains("<a href=\"w:quite\">quite</a>"));
        // The web view finishes loading the page; then the links show.
        shadowOf(links).getWebViewClient().onPageFinished(links, null);
        // The container shows only after onPageFinished and 200 ms on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, container.getVisibility());

        // Tapping the link opens that word's definition and also puts it into the search box.
        shadowOf(links).getWebViewClient().shouldOverrideUrlLoading(links, "w:quite");

        assertEquals("quite", startedDefinition().getStringExtra("wordText"));
        assertEquals("quite", home.searchView.getQuery().toString());

        // The top row is not offered again: "flower" heads the list, "flour" is the link.
        type("flowr", false);
        assertEquals("[flow]er", rows().get(0));
        links = (WebView) container.findViewById(R.id.lookup_suggestion_view);
        String page = shadowOf(links).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("w:flour") && !page.contains("w:flower"));
    }

    @Test
    public void submitOrTapOpensTheDefinitionAndBackKeepsTheQuery() throws Exception {
        // Typing first fills the list so a top row exists; the submit that follows opens the
        // definition only when the query is that top row's word.
        type("quiet", false);
        type("quiet", true);
        Intent submitted = startedDefinition();
        assertEquals("quiet", submitted.getStringExtra("wordText"));
        // A word the top row is not: nothing opens.
        type("qu", false);
        type("qu", true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type("quiet", false);
        // Position 1 with id 1 is the second row, "? quite", so the page that opens is for quite,
        // not quiet.
        list().performItemClick(null, 1, 1);
        // Android pauses and stops the home screen behind the definition, and restarts it on Back.
        ActivityController<HomeActivity> controller = ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, home), ClassParameter.from(Intent.class, null));
        controller.pause().stop();
        // follow returns the definition page that the row tap started.
        Activity definition = Device.follow();
        assertEquals("quite", definition.getIntent().getStringExtra("wordText"));
        definition.finish();
        controller.restart().resume();
        Device.follow();

        assertEquals("quiet", home.searchView.getQuery().toString());
        // The home screen comes back with the same query and the same rows it showed before the
        // tap.
        assertEquals(Arrays.asList("[quiet]", "? quite"), rows());
    }

    @Test
    public void patternGoesToTheSearchTab() throws Exception {
        type("quick", false);
        // "b#" holds a pattern character, so the app moves to the Search tab and keeps the query
        // there.
        type("b#", false);

        assertTrue(HomeActivity.currentFragment instanceof SearchFragment);
        assertEquals("b#", home.searchView.getQuery().toString());
        // The Search tab's own menu item: search options.
        shadowOf(home).clickMenuItem(ResourceIds.menu_bookmarks_or_searchsettings);
        assertEquals(SearchOptionsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        shadowOf(home).clickMenuItem(ResourceIds.menu_definitions);
        // The definitions item opens a word that WordDatabase.hasExactWord accepts as a headword.
        assertTrue(WordDatabase.hasExactWord(startedDefinition().getStringExtra("wordText")));
        // Each row: menu item id, class name within the activity package, and the expected
        // bookmark_recent_tab_selected extra, where -1 means the extra is absent and the default
        // is returned.
        Object[][] items = {
            {ResourceIds.menu_bookmarks_or_searchsettings, "BookmarkRecentBaseActivity", 0},
            {ResourceIds.menu_recent, "BookmarkRecentBaseActivity", 1},
            {app.wordweb.dict.core.R.id.settings_menu, "SettingsActivity", -1},
            {app.wordweb.dict.core.R.id.help_menu, "HelpActivity", -1}};
        for (Object[] item : items) {
            shadowOf(home).clickMenuItem((Integer) item[0]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.fenvezo.android.wordweb.activity." + item[1], next.getComponent().getClassName());
            assertEquals(item[2], next.getIntExtra("bookmark_recent_tab_selected", -1));
        }
        shadowOf(home).clickMenuItem(ResourceIds.xref_icon);
        // The screen is drawn while the drawer slides open.
        View screen = home.getWindow().getDecorView();
        // Twenty steps of 50 ms move the clock one second, with a full draw at each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) home.findViewById(app.wordweb.dict.core.R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        shadowOf(home).clickMenuItem(app.wordweb.dict.core.R.id.exit_menu);
        // The exit item finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
