/*
 * Robolectric tests of the phone definition page, each started by open(), which launches a search
 * intent and then calls loaded(). The shadow WebView only records what the app hands it, so
 * loaded() calls the page client's onPageFinished itself, between Device.follow calls. Taps on
 * links work the same way: click() finds an href of the wanted scheme in the last HTML given to
 * loadDataWithBaseURL and passes it to shouldOverrideUrlLoading. Each test reads results through
 * heading(), text() and the shadow's last loaded URL, after every step that reloads the page.
 */
package com.fenvezo.android.wordweb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import app.resource.ids.ResourceIds;
import com.fenvezo.android.wordweb.Device;
import com.fenvezo.android.wordweb.R;
import com.fenvezo.android.wordweb.db.WordDatabaseHolder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The phone definition page, opened as another app opens a word. */
@RunWith(RobolectricTestRunner.class)
public class DescriptionTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from what these two calls leave and shares
        // no page with another test.
        Device.prepare();
        Device.install();
    }

    @Test
    public void pageHoldsBothPartsOfSpeechAndSettingsToggleRemovesSection() throws Exception {
        Activity page = open("slow");
        assertTrue(text(page).contains("adjective"));
        assertTrue(text(page).contains("verb"));
        assertTrue(text(page).contains("Antonyms: fast"));

        // Robolectric does not pass a result back from one activity to another, so the test
        // toggles the antonyms box, presses done and hands RESULT_OK to the definition page by
        // hand; the page then reloads and needs loaded().
        shadowOf(page).clickMenuItem(R.id.settings_menu);
        Activity settings = Device.follow();
        settings.findViewById(ResourceIds.settings_checkbox_antonyms).performClick();
        shadowOf(settings).clickMenuItem(ResourceIds.done_menu_icon);
        shadowOf(page).receiveResult(settings.getIntent(), Activity.RESULT_OK, null);
        loaded(page);

        // The verb sense is still there after the reload; only the antonyms line has gone.
        assertTrue(text(page).contains("To become slower"));
        assertFalse(text(page).contains("Antonyms"));
    }

    @Test
    public void senseButtonsPronunciationAndLinks() throws Exception {
        Activity page = open("fast");
        assertEquals("fast", heading(page));
        ViewGroup senses = page.findViewById(ResourceIds.sense_label_layout);
        assertEquals(4, senses.getChildCount());
        // Child indexes start at 0 and sense ids at 1, so the third button (index 2) scrolls to
        // the element 'sense3'.
        senses.getChildAt(2).performClick();
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("getElementById('sense3')"));

        // A pronunciation link opens a dialog, not a new page, which is why click() skips loaded()
        // for this scheme.
        click(page, "pron://");
        Dialog pron = ShadowDialog.getLatestDialog();
        assertTrue(pron.isShowing());
        assertTrue(Device.texts(pron.getWindow().getDecorView()).contains("as in cat"));
        pron.dismiss();

        String target = click(page, "lnk://").substring(6);
        assertEquals("slow", heading(page));
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("getElementById('L" + target + "')"));
    }

    @Test
    public void arrowsAndSwipesWalkTheHistory() throws Exception {
        Activity page = open("fast");
        click(page, "w:");
        assertEquals("quickly", heading(page));

        // Each arrow step loads a page from the history, so it needs loaded() before the heading
        // is read.
        page.findViewById(ResourceIds.description_back_arrow).performClick();
        loaded(page);
        assertEquals("fast", heading(page));
        page.findViewById(ResourceIds.description_forward_arrow).performClick();
        loaded(page);
        assertEquals("quickly", heading(page));

        // A rightward swipe (x 10 to 300) steps back in the history; a leftward one (300 to 10)
        // steps forward.
        swipe(page, 10, 300);
        assertEquals("fast", heading(page));
        swipe(page, 300, 10);
        assertEquals("quickly", heading(page));
    }

    @Test
    public void randomWordsAndCopyDefinition() throws Exception {
        Activity page = open("tinsel");
        // The path is relative, so the test must run with the module root as its working
        // directory; each line is a word, with " | common" after the common ones.
        List<String> lines = Files.readAllLines(Paths.get("src/main/dict/dictionary.txt"));
        shadowOf(page).clickMenuItem(ResourceIds.random_word_menu);
        loaded(page);
        // A random word may be any entry, marked or not; a random common word must carry the " |
        // common" mark, and its heading is the failure message.
        assertTrue(lines.contains(heading(page)) || lines.contains(heading(page) + " | common"));
        shadowOf(page).clickMenuItem(ResourceIds.random_common_word_menu);
        loaded(page);
        assertTrue(heading(page), lines.contains(heading(page) + " | common"));

        // Opened again because the random-word steps moved the page away from tinsel.
        page = open("tinsel");
        shadowOf(page).clickMenuItem(ResourceIds.menu_item_copy_to_clipboard);
        // the web engine answers the page's script with the page text
        shadowOf(web(page)).getLastEvaluatedJavascriptCallback().onReceiveValue("\"tinsel\"");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getHtmlText();
        assertTrue(copied.contains("Thin strips of shiny material"));
        assertTrue(copied.contains("[\u00a9 "));
    }

    @Test
    public void aLookupStartedWhileASlowOneShowsItsSpinnerClosesThatSpinner() throws Exception {
        Activity page = open("fast");
        // The controller is built around the activity that is already running, with no intent, so
        // the test can drive its lifecycle without creating a new page.
        ActivityController<Activity> controller = ReflectionHelpers.callConstructor(ActivityController.class,
                ClassParameter.from(Activity.class, page), ClassParameter.from(Intent.class, null));
        Dialog spinner;
        // The database is held, so the lookup of the tapped word is slow and shows its spinner.
        synchronized (WordDatabaseHolder.getInstance()) {
            shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "w:quickly");
            // The main looper's clock moves 2100 ms while the tapped word's lookup is still
            // blocked by the held lock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
            // The user leaves, copies a word and comes back: the clipboard word is looked up.
            controller.pause().stop();
            ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "slow"));
            // All of the lifecycle steps happen inside the synchronized block, so the clipboard
            // lookup begins while the first lookup is still waiting.
            controller.restart().resume();
        }
        // Once the lock is released both lookups can finish; the heading must be the clipboard
        // word, and the first lookup's spinner must be closed.
        loaded(page);
        assertEquals("slow", heading(page));
        assertFalse(spinner.isShowing());
    }

    private static Activity open(String word) throws Exception {
        // The "query" extra on ACTION_SEARCH has the same form as a word sent by another app.
        Activity page = Device.launch(new Intent(Intent.ACTION_SEARCH).putExtra("query", word));
        loaded(page);
        return page;
    }

    private static WebView web(Activity page) {
        // Every helper finds the WebView as the first child of the body layout, so adding a view
        // in front of it would break them all.
        return (WebView) ((ViewGroup) page.findViewById(ResourceIds.description_body_layout)).getChildAt(0);
    }

    /** The web engine finishes loading the page the app last gave it. */
    private static void loaded(Activity page) throws Exception {
        // follow runs before onPageFinished so the app has handed over its page, and again after
        // it so that work started by the finished load has run.
        Device.follow();
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), null);
        Device.follow();
    }

    private static String text(Activity page) {
        return Device.texts(web(page));
    }

    private static String heading(Activity page) {
        return ((TextView) page.findViewById(ResourceIds.description_heading_text)).getText().toString();
    }

    /** Taps the page's first link of this kind; returns its URL. */
    private static String click(Activity page, String scheme) throws Exception {
        // The scheme goes into the regex as it is; the schemes used here hold no regex special
        // characters, and the group keeps the whole href value up to the closing quote.
        Matcher link = Pattern.compile("href=\"(" + scheme + "[^\"]+)\"").matcher(shadowOf(web(page)).getLastLoadDataWithBaseURL().data);
        assertTrue(scheme, link.find());
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), link.group(1));
        // Pronunciation links open a dialog without loading a page, so waiting for a load would
        // not fit them.
        if (!scheme.startsWith("pron")) loaded(page);
        return link.group(1);
    }

    private static void swipe(Activity page, float fromX, float toX) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time; the up event comes 100 ms later at the same y of
        // 100, which makes a horizontal swipe.
        web(page).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        web(page).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        // A swipe steps through the history and loads a page, so the page must be finished before
        // the heading is read.
        loaded(page);
    }
}
