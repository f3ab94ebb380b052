/*
 * Keeps bookmarked words as rows of a content provider table, with each word in the bookmark_text
 * column. Reads go through ContentResolver queries, and writes go through insert, bulkInsert and
 * delete. Lookups and removals match the exact text after WordDatabase.escapeQuotes. sort reads
 * every row, orders the words with DescendingComparator, then empties the table and inserts the
 * sorted list. Query failures are swallowed and show up as a zero count, an empty list or false.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.resource.ids.ResourceStrings;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.Bookmarks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Support for creating, deleting and viewing bookmarks
 */
public class BookmarkStore {

    /**
     * Protected so that subclasses such as FileBookmarkStore can show Toast messages with it.
     */
    protected final Context context;
    private final Uri bookmarksUri;

    public BookmarkStore(Context context) {
        this.context = context;
        // Resolved once from the provider_authority string, and every query, insert and delete in
        // this class targets this URI.
        this.bookmarksUri = Bookmarks.getBookmarksUri(context.getResources().getString(ResourceStrings.provider_authority));
    }

    private void replaceAll(List<String> strings) {
        // Deleting comes first, so afterwards the table holds only the rows from the given list.
        clearAll();
        insertAll(strings);
    }

    private void clearAll() {
        context.getContentResolver().delete(bookmarksUri, null, null);
    }

    public int count() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Run a custom query, that just pulls out the count(*)
            cursor = context.getContentResolver().query(bookmarksUri, new String[] {
                "count(*) as count"
            }, null, null, null);
            // The count(*) projection yields one row whose first column is the count. Any failure,
            // including a null cursor, is caught and leaves count at 0.
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            // ignore exception
        }
        return count;
    }

    public void remove(String str) {
        context.getContentResolver().delete(bookmarksUri, "bookmark_text='" + WordDatabase.escapeQuotes(str) + "'", null);
    }

    public void insertAll(List<String> strings) {
        ContentResolver cr = context.getContentResolver();
        // Builds one ContentValues per string in list order and sends them all in a single
        // bulkInsert. An empty list sends an empty array.
        ContentValues[] cv = new ContentValues[strings.size()];
        int i = 0;
        for (String b : strings) {
            cv[i] = new ContentValues();
            cv[i].put("bookmark_text", b);
            i++;
        }
        cr.bulkInsert(bookmarksUri, cv);
    }

    /**
     * Adds str and returns true if it is absent. If it is present, returns false and removes it
     * when removeIfPresent is set, so true turns this into a toggle.
     */
    public boolean addIfAbsent(String str, boolean removeIfPresent) {
        // contains is checked first, so repeated calls with the same text add no second row.
        if (!contains(str)) {
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("bookmark_text", str);
            cr.insert(bookmarksUri, cv);
            return true;
        }
        if (removeIfPresent) {
            remove(str);
        }
        return false;
    }

    public List<String> getAll() {
        List<String> lis = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(bookmarksUri, null, null, null, null);
            // moveToFirst is false on an empty table, which leaves the list empty. An exception
            // part-way through returns the rows read so far.
            if (cursor.moveToFirst()) {
                int textIdIdx = cursor.getColumnIndex("bookmark_text");
                do {
                    lis.add(cursor.getString(textIdIdx));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore exception
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lis;
    }

    public boolean contains(String str) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(bookmarksUri, null, "bookmark_text='" + WordDatabase.escapeQuotes(str) + "'", null, null);
            // Returns true only if a matching row exists and its text is non-null.
            if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("bookmark_text")) != null) {
                return true;
            }

        } catch (Exception e) {
            // ignore exception
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    public String random() {
        List<String> allBookmarks = getAll();
        if (allBookmarks.size() == 0) {
            return null;
        }
        // With 3 bookmarks, for example, nextInt(3) picks index 0, 1 or 2.
        return allBookmarks.get(new Random().nextInt(allBookmarks.size()));
    }

    public void sort() {
        List<String> allBookmarks = getAll();
        // The descending comparator puts words that compareWords ranks higher first. replaceAll
        // then rewrites the whole table with this order.
        Collections.sort(allBookmarks, new DescendingComparator(this));
        replaceAll(allBookmarks);
    }
}
