/*
 * Manages cross-reference entries. Each entry is a content provider row holding a title, a url and
 * the 0/1 flags is_default, online, offline and is_deleted. seedOnline inserts the default online
 * entries that match the device country, then calls seedOffline for the default offline ones.
 * insert adds user entries, and markDeleted hides entries without removing their rows. The get
 * methods map rows to Reference objects, and the count methods return cursor row counts. Query
 * failures are swallowed, so callers get 0 or the rows read so far.
 */
package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import app.resource.ids.ResourceArrays;
import app.resource.ids.ResourceStrings;
import app.word.model.Reference;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.XReferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Support for managing a list of external dictionary references
 */
public class ReferenceStore {

    private Context context;

    public ReferenceStore(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the URI from the provider_authority string on every call instead of caching it in a
     * field.
     */
    private Uri providerUri() {
        return XReferences.getXreferencesUri(context.getResources().getString(ResourceStrings.provider_authority));
    }

    /**
     * Counts default rows flagged offline. Deleted rows are included because is_deleted is not in
     * the filter, and the result is 0 if the query fails.
     */
    public int countOffline() {
        Uri uri = providerUri();
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = context.getContentResolver().query(uri, null, "is_default=1 and offline=1", null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Soft delete: sets is_deleted on rows titled as the reference. The row stays
     * in the table, and getOnline and getOffline skip it.
     */
    public void markDeleted(Reference reference) {
        // Every row whose title equals the reference's title is marked, so entries sharing a title
        // are hidden together whatever their url.
        ContentValues cv = new ContentValues();
        cv.put("is_deleted", 1);
        context.getContentResolver().update(providerUri(), cv, "title='" + WordDatabase.escapeQuotes(reference.getTitle()) + "'", null);
    }

    /**
     * Returns default, online rows, deleted ones included.
     */
    public List<Reference> getDefaultOnline() {
        List<Reference> references = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "is_default=1 AND online=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    Reference reference = new Reference();
                    reference.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    reference.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    // offline starts false and becomes true only when the column holds exactly 1.
                    // Any other stored value reads as false, which matches the == 1 tests used for
                    // the other flags.
                    boolean offline = false;
                    reference.setDefault(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                    reference.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                    reference.setOnline(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                    if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                        offline = true;
                    }
                    reference.setOffline(offline);
                    references.add(reference);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The list is empty when no rows match or the query fails.
        return references;
    }

    /**
     * Adds a user entry: not default, online only, not deleted. getTitle supplies the title and
     * getUrl the url.
     */
    public void insert(Reference reference) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("title", reference.getTitle());
        cv.put("url", reference.getUrl());
        // With is_default 0, online 1 and offline 0, getOnline lists this entry, while
        // getDefaultOnline, getOffline, countDefault and countOffline all skip it.
        cv.put("is_default", 0);
        cv.put("online", 1);
        cv.put("offline", 0);
        cv.put("is_deleted", 0);
        cr.insert(providerUri(), cv);
    }

    public int countDefault() {
        Uri uri = providerUri();
        Cursor cursor = null;
        int count = 0;
        try {
            // Counts every default row, whether online or offline, deleted or not.
            cursor = context.getContentResolver().query(uri, null, "is_default=1", null, null);
            count = cursor.getCount();
        } catch (Exception e) {
            // Ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns non-deleted offline rows, default or not, read as in getDefaultOnline.
     */
    public List<Reference> getOffline() {
        List<Reference> references = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            // Unlike getOnline, this has no null-title check, so a row with a null title still
            // becomes a Reference.
            cursor = context.getContentResolver().query(uri, null, "is_deleted=0 AND offline=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    Reference reference = new Reference();
                    reference.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    reference.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    boolean offline = false;
                    reference.setDefault(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                    reference.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                    reference.setOnline(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                    if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                        offline = true;
                    }
                    reference.setOffline(offline);
                    references.add(reference);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return references;
    }

    public List<Reference> getOnline() {
        List<Reference> references = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            // Unlike getDefaultOnline, this includes user-added rows with online=1 as well as the
            // defaults, but leaves out soft-deleted ones.
            cursor = context.getContentResolver().query(uri, null, "is_deleted=0 AND online=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    Reference reference = new Reference();
                    reference.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    String title = reference.getTitle();
                    // Rows with a null title are skipped entirely, so the url and flags of such
                    // rows are never read or returned.
                    if (title != null) {
                        reference.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        boolean offline = false;
                        reference.setDefault(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                        reference.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                        reference.setOnline(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                        if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                            offline = true;
                        }
                        reference.setOffline(offline);
                        references.add(reference);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return references;
    }

    /**
     * Removes every row, defaults and user entries alike, instead of soft-deleting them. The seed
     * methods can insert the defaults again.
     */
    public void deleteAll() {
        context.getContentResolver().delete(providerUri(), null, null);
    }

    public void seedOffline() {
        Resources resources = context.getResources();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // titles and urls are parallel resource arrays, so entry i of one goes with entry i of the
        // other. The loop runs over titles.length.
        String[] titles = resources.getStringArray(ResourceArrays.xref_offline_default);
        String[] urls = resources.getStringArray(ResourceArrays.xref_offline_default_url);
        String packageName = context.getPackageName();
        for (int i = 0; i < titles.length; i++) {
            // Skip entries that point at this app itself
            if (!urls[i].equals(packageName) && (!WordDatabase.useDefaultSignature || !urls[i].equals("com.fenvezo.android.wordweb"))) {
                // One ContentValues is reused for every entry. The clear after each insert keeps
                // one entry's values from leaking into the next.
                cv.put("title", titles[i]);
                cv.put("url", urls[i]);
                cv.put("is_default", 1);
                cv.put("online", 0);
                cv.put("offline", 1);
                cv.put("is_deleted", 0);
                cr.insert(providerUri(), cv);
                cv.clear();
            }
        }
    }

    public void seedOnline() {
        Resources resources = context.getResources();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // lang is ';' followed by the locale's country code, for example ';GB' for a locale whose
        // country is GB. A match must therefore start right after a ';' in the country string.
        String lang = ";" + context.getResources().getConfiguration().locale.getCountry();
        String[] titles = resources.getStringArray(ResourceArrays.xref_online_default);
        String[] urls = resources.getStringArray(ResourceArrays.xref_online_default_url);
        String[] langs = resources.getStringArray(ResourceArrays.xref_online_lang);
        Uri uri = providerUri();
        for (int i = 0; i < titles.length; i++) {
            String countries = langs[i];
            // An entry is kept when its country string is shorter than 2 characters, so an empty
            // string applies to every country, or when the string contains lang. With ';US;GB' and
            // country GB, indexOf(';GB') is 3 and the entry is inserted; with country FR it is -1
            // and the entry is skipped.
            if (countries.length() >= 2 && countries.indexOf(lang) == -1) {
                // Ignore
            } else {
                // Entries are inserted as default, online-only, non-deleted rows. The same reused
                // ContentValues is cleared after each insert.
                cv.put("title", titles[i]);
                cv.put("url", urls[i]);
                cv.put("is_default", 1);
                cv.put("online", 1);
                cv.put("offline", 0);
                cv.put("is_deleted", 0);
                cr.insert(uri, cv);
                cv.clear();
            }
        }
        // Offline defaults are seeded after the online ones, so a single seedOnline call fills
        // both sets.
        seedOffline();
    }
}
