/*
 * Checks, under Robolectric, how the installed dictionary database turns a looked-up word into a
 * definition page and which lookups count as a match. Every test starts from Device.prepare
 * followed by Device.install. Most assertions render a page through the page helper and compare
 * where text fragments fall within its HTML. The other checks cover the exact-word test, the
 * vulgar-word setting, which takes effect through loadSettings, how pronunciations are rendered,
 * and the index on the copied database file.
 */
package com.fenvezo.android.wordweb.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.settings.DictionaryOptions;
import app.settings.DictionaryOptions.DictionaryOption;
import app.settings.Pronunciation;
import app.settings.PronunciationList;
import app.settings.WordKey;
import com.fenvezo.android.wordweb.Device;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the definition pages rest on: WordWebDb over the installed dictionary. */
@RunWith(RobolectricTestRunner.class)
public class WordWebDbTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.install();
    }

    private static String page(String word) {
        // Renders the whole definition page for the word from WordDatabase.getCurrent as one
        // string, so that tests can search it with indexOf and contains.
        return WordDatabase.getCurrent().buildDefinitionHtml(WordKey.ofWord(word), false, RuntimeEnvironment.getApplication()).toString();
    }

    private static void assertBefore(String page, String first, String second) {
        // Passes only if first occurs and its first occurrence comes earlier than second's. If
        // second is missing, indexOf gives -1, so the check also fails.
        assertTrue(first + " before " + second, page.indexOf(first) >= 0 && page.indexOf(first) < page.indexOf(second));
    }

    @Test
    public void sensesComeInPartOfSpeechOrderWithTheExactSpellingFirst() {
        // The case of the query decides which sense leads: lowercase "polish" puts the rubbing
        // sense first, while capitalised "Polish" puts "Of Poland" first.
        assertBefore(page("polish"), "To rub a surface", "Of Poland");
        assertBefore(page("Polish"), "Of Poland", "To rub a surface");
        String fast = page("fast");
        // The expected order of parts of speech is noun, verb, adjective, adverb.
        assertBefore(fast, "<i>noun</i>", "<i>verb</i>");
        assertBefore(fast, "<i>verb</i>", "<i>adjective</i>");
        assertBefore(fast, "<i>adjective</i>", "<i>adverb</i>");
        assertBefore(page("bank"), "The sloping ground", "A business that keeps money");
        assertBefore(page("banks"), "The sloping ground", "To put money into an account");
    }

    @Test
    public void definitionsAreDecodedCapitalisedAndEscaped() {
        String fast = page("fast");
        // Expects the first definition to be numbered "1." and to start with a capital letter.
        assertTrue(fast.contains("1. A time of eating no food"));
        // An apostrophe in an example sentence must come out as the HTML entity &#39;.
        assertTrue(fast.contains("don&#39;t drive so fast"));
    }

    @Test
    public void aWordNothingMatchesIsNotFound() {
        WordDatabase db = WordDatabase.getCurrent();
        // A misspelt word gets no match, and its page shows the not-found message.
        assertFalse(db.appendMatch(new StringBuilder(), WordKey.ofWord("slopy"), false));
        assertTrue(page("slopy").contains("No definitions found"));

        assertTrue(db.appendMatch(new StringBuilder(), WordKey.ofWord("arse"), false));
        DictionaryOptions.enabled.put(DictionaryOption.EXCLUDE_VULGAR_OR_OFFENSIVE, true);
        // The option is only put into the shared map, so loadSettings runs before matching is
        // tried again; after that, "arse" no longer matches.
        WordDatabase.loadSettings();
        assertFalse(db.appendMatch(new StringBuilder(), WordKey.ofWord("arse"), false));
    }

    @Test
    public void aBracketedSuffixIsNotPartOfTheExactWord() {
        // The "[2]" suffix is ignored: "bank[2]" counts because "bank" exists, and "slopy[2]" does
        // not because "slopy" has no entry.
        assertTrue(WordDatabase.hasExactWord("bank[2]"));
        assertFalse(WordDatabase.hasExactWord("slopy[2]"));
    }

    @Test
    public void pronunciationsOfLongCodesAreSpelledOut() {
        PronunciationList prons = new PronunciationList();
        prons.add(new Pronunciation("'HKH", 0, 0));
        assertTrue(prons.renderHtml(true).contains("'aw(-u)rI(-u)raw(-u)r"));
    }

    @Test
    public void firstRunIndexesTheCopiedDatabase() {
        // Opens the copied database from the app's external files directory read-only, then asks
        // sqlite_master whether any index exists on the senses table; moveToFirst is true only if
        // at least one row comes back.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "WordWeb.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor indices = db.rawQuery("select name from sqlite_master where type = 'index' and tbl_name = ?", new String[] {"senses"})) {
            assertTrue(indices.moveToFirst());
        } finally {
            db.close();
        }
    }
}
