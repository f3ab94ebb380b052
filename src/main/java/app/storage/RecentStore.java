package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.resource.ids.ResourceStrings;
import app.word.model.HistoryItem;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.Recents;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Support for managing a list of recently viewed words
 */
public class RecentStore {

    // Recently/previously viewed words managed as a stack
    public static Stack<HistoryItem> stack = new Stack<>();
    private Context context;
    private Uri uri;

    public RecentStore(Context context) {
        this.context = context;
        this.uri = Recents.getRecentsUri(context.getResources().getString(ResourceStrings.provider_authority));
    }

    /**
     * If 210 or more entries exist then delete those with an id up to ten past the oldest
     */
    private void trimOld() {
        int value = count();
        if (value < 210) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, "_id ASC");
            long oldestId = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("_id")) : -1L;
            // Example: with 215 rows and oldest _id 40, rows up to _id 50 are deleted, at most
            // eleven rows; gaps in the ids mean fewer may go.
            long lastId = oldestId + 10L;
            context.getContentResolver().delete(uri, "_id<= '" + lastId + "'", null);
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Zeroes scroll_position on every stored recent row.
     */
    private void resetScroll() {
        ContentValues cv = new ContentValues();
        cv.put("scroll_position", 0);
        context.getContentResolver().update(uri, cv, null, null);
    }

    /**
     * Clears both the provider rows and the in-memory stack.
     */
    public void clearAll() {
        context.getContentResolver().delete(uri, null, null);
        stack.clear();
    }

    public void removeRecent(String str) {
        context.getContentResolver().delete(uri, "recent_text='" + WordDatabase.escapeQuotes(str) + "'", null);
    }

    /**
     * Deleting any existing row first keeps one row per word and gives it a new, highest _id, so
     * it is listed first by queryAll. The trim runs before the insert.
     */
    public void addRecent(String word, int scrollPosition) {
        context.getContentResolver().delete(uri, "recent_text='" + WordDatabase.escapeQuotes(word) + "'", null);
        trimOld();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("recent_text", word);
        cv.put("scroll_position", scrollPosition);
        cr.insert(uri, cv);
    }

    /**
     * The Stack iterates from bottom to top, and each entry is inserted at index 0, so the top of
     * the stack ends up first, ahead of all stored rows.
     */
    public List<HistoryItem> getAll() {
        List<HistoryItem> recents = queryAll();
        if (recents == null) {
            recents = new ArrayList<>();
        }
        // combine with "in-memory" recents.
        for(HistoryItem r : stack) {
            recents.add(0, r);
        }
        return recents;
    }

    public int count() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Run a custom query, that just pulls out the count(*)
            cursor = context.getContentResolver().query(uri, new String[] {
                "count(*) as count"
            }, null, null, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            // ignore
        }
        return count;
    }
    /**
     * Newest first by _id. Each HistoryItem takes recent_text as its word and scroll_position as
     * its scroll position; errors yield the rows read so far.
     */
    public List<HistoryItem> queryAll() {
        List<HistoryItem> lis = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String word = cursor.getString(cursor.getColumnIndex("recent_text"));
                    int scrollPosition = cursor.getInt(cursor.getColumnIndex("scroll_position"));
                    HistoryItem item = new HistoryItem();
                    item.setWord(word);
                    item.setScrollPosition(scrollPosition);
                    lis.add(item);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lis;
    }

    /**
     * Takes from the bottom, so the top entry is inserted last, gets the highest _id and is listed
     * first, as getAll lists it. Every row's scroll position is then zeroed, but only if any rows
     * exist.
     */
    public void flush() {
        for(;!stack.isEmpty();) {
            HistoryItem item = stack.remove(0);
            addRecent(item.getWord(), 0);
        }

        if (count() > 0) {
            resetScroll();
        }
    }
}
