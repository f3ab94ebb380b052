package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.fenvezo.android.wordweb.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stores' rules over WordWebProvider (recent words trimmed when full, words holding a quote). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void recentsDropTheOldestElevenOnceFull() {
        RecentStore recents = new RecentStore(context);
        for (int i = 1; i <= 210; i++) recents.addRecent("word" + i, 0);
        assertEquals(210, recents.count());
        recents.addRecent("word211", 0);
        assertEquals(200, recents.count());
        assertEquals("word211", recents.queryAll().get(0).getWord());
        assertEquals("word12", recents.queryAll().get(199).getWord());
    }

    @Test
    public void wordsWithAQuoteToggleAndStayUnique() {
        BookmarkStore bookmarks = new BookmarkStore(context);
        assertTrue(bookmarks.addIfAbsent("o'clock", true));
        assertTrue(bookmarks.contains("o'clock"));
        assertFalse(bookmarks.addIfAbsent("o'clock", true));
        assertEquals(0, bookmarks.count());

        RecentStore recents = new RecentStore(context);
        recents.addRecent("o'clock", 0);
        recents.addRecent("tree", 0);
        recents.addRecent("o'clock", 5);
        assertEquals(2, recents.count());
        assertEquals(5, recents.queryAll().get(0).getScrollPosition());
    }

    @Test
    public void anUpgradeKeepsTheRowsOfAnOlderStoreThatHasItsIndexes() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("word_web_local.db"), null);
        old.execSQL("create table recents (_id integer primary key autoincrement, recent_text text, scroll_position integer)");
        old.execSQL("create table bookmarks (_id integer primary key autoincrement, bookmark_text text)");
        old.execSQL("create index recentix on recents(recent_text)");
        old.execSQL("create index bookix on bookmarks(bookmark_text)");
        old.execSQL("insert into recents (recent_text, scroll_position) values ('bank', 0)");
        old.setVersion(18);
        old.close();

        RecentStore recents = new RecentStore(context);
        recents.addRecent("tree", 0);
        assertEquals("tree", recents.queryAll().get(0).getWord());
        assertEquals("bank", recents.queryAll().get(1).getWord());
    }
}
