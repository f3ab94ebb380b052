package app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import app.resource.ids.LayoutIds;
import app.resource.ids.ResourceStrings;
import app.word.model.UrlRewriter;
import com.fenvezo.android.wordweb.db.WordDatabase;
import com.fenvezo.android.wordweb.provider.XReferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Support for managing a list of external dictionary references
 */
public class DictionaryStore {

    private Context context;

    public DictionaryStore(Context context) {
        this.context = context;
    }

    /**
     * Rebuilt on every call from the provider_authority string.
     */
    private Uri providerUri() {
        return XReferences.getXreferencesUri(context.getResources().getString(ResourceStrings.provider_authority));
    }

    /**
     * Counts rows that are both default and offline, deleted or not; 0 if the query fails.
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
     * Soft delete: sets is_deleted on rows whose title column equals url.getUrl(). The row stays
     * in the table, and getOnline and getOffline skip it.
     */
    public void markDeleted(UrlRewriter url) {
        ContentValues cv = new ContentValues();
        String str = url.getUrl();
        cv.put("is_deleted", 1);
        context.getContentResolver().update(providerUri(), cv, "title='" + WordDatabase.escapeQuotes(str) + "'", null);
    }

    /**
     * Returns default, online rows, deleted ones included. Field mapping: url takes the title
     * column, secureUrl the url column, flagged is_default, cached is_deleted, legacy online,
     * enabled offline.
     */
    public List<UrlRewriter> getAll() {
        List<UrlRewriter> urlRewriters = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "is_default=1 AND online=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    UrlRewriter urlRewriter = new UrlRewriter();
                    urlRewriter.setUrl(cursor.getString(cursor.getColumnIndex("title")));
                    urlRewriter.setSecureUrl(cursor.getString(cursor.getColumnIndex("url")));
                    // Stays false unless offline is exactly 1.
                    boolean z = false;
                    urlRewriter.setFlagged(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                    urlRewriter.setCached(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                    urlRewriter.setLegacy(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                    if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                        z = true;
                    }
                    urlRewriter.setEnabled(z);
                    urlRewriters.add(urlRewriter);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return urlRewriters;
    }

    /**
     * Adds a user entry: not default, online only, not deleted. getUrl supplies the title and
     * getSecureUrl the url.
     */
    public void insert(UrlRewriter urlRewriter) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("title", urlRewriter.getUrl());
        cv.put("url", urlRewriter.getSecureUrl());
        cv.put("is_default", 0);
        cv.put("online", 1);
        cv.put("offline", 0);
        cv.put("is_deleted", 0);
        cr.insert(providerUri(), cv);
    }

    /**
     * Counts default rows, including soft-deleted ones; 0 if the query fails.
     */
    public int countDefault() {
        Uri uri = providerUri();
        Cursor cursor = null;
        int count = 0;
        try {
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
     * Returns non-deleted offline rows, default or not, with the same field mapping as getAll.
     */
    public List<UrlRewriter> getOffline() {
        List<UrlRewriter> lis = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "is_deleted=0 AND offline=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    UrlRewriter urlRewriter = new UrlRewriter();
                    urlRewriter.setUrl(cursor.getString(cursor.getColumnIndex("title")));
                    urlRewriter.setSecureUrl(cursor.getString(cursor.getColumnIndex("url")));
                    boolean z = false;
                    urlRewriter.setFlagged(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                    urlRewriter.setCached(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                    urlRewriter.setLegacy(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                    if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                        z = true;
                    }
                    urlRewriter.setEnabled(z);
                    lis.add(urlRewriter);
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
     * Returns non-deleted online rows. Rows with a null title are skipped entirely, so the list
     * can be shorter than the cursor.
     */
    public List<UrlRewriter> getOnline() {
        List<UrlRewriter> lis = new ArrayList<>();
        Uri uri = providerUri();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, "is_deleted=0 AND online=1", null, null);
            if (cursor.moveToFirst()) {
                do {
                    UrlRewriter urlRewriter = new UrlRewriter();
                    urlRewriter.setUrl(cursor.getString(cursor.getColumnIndex("title")));
                    String url = urlRewriter.getUrl();
                    if (url != null) {
                        urlRewriter.setSecureUrl(cursor.getString(cursor.getColumnIndex("url")));
                        boolean z = false;
                        urlRewriter.setFlagged(cursor.getInt(cursor.getColumnIndex("is_default")) == 1);
                        urlRewriter.setCached(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
                        urlRewriter.setLegacy(cursor.getInt(cursor.getColumnIndex("online")) == 1);
                        if (cursor.getInt(cursor.getColumnIndex("offline")) == 1) {
                            z = true;
                        }
                        urlRewriter.setEnabled(z);
                        lis.add(urlRewriter);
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

        return lis;
    }

    /**
     * Removes every row, defaults and user entries alike.
     */
    public void deleteAll() {
        context.getContentResolver().delete(providerUri(), null, null);
    }

    /**
     * Inserts default offline entries from paired resource arrays. urls must be at least as long
     * as titles, or indexing it throws.
     */
    public void seedOffline() {
        Resources resources = context.getResources();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        String[] titles = resources.getStringArray(LayoutIds.xref_offline_default);
        String[] urls = resources.getStringArray(LayoutIds.xref_offline_default_url);
        String packageName = context.getPackageName();
        for (int i = 0; i < titles.length; i++) {
            // Skip entries that point at this app itself
            if (!urls[i].equals(packageName) && (!WordDatabase.useDefaultSignature || !urls[i].equals("com.fenvezo.android.wordweb"))) {
                cv.put("title", titles[i]);
                cv.put("url", urls[i]);
                cv.put("is_default", 1);
                cv.put("online", 0);
                cv.put("offline", 1);
                cv.put("is_deleted", 0);
                cr.insert(providerUri(), cv);
                // The values object is reused for each row; clearing it keeps one row's keys out
                // of the next.
                cv.clear();
            }
        }
    }

    public void seedOnline() {
        Resources resources = context.getResources();
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        // The country is prefixed with ';' so that it matches as a whole list entry. For example,
        // country GB gives ";GB", which is found in ";US;GB".
        String lang = ";" + context.getResources().getConfiguration().locale.getCountry();
        String[] titles = resources.getStringArray(LayoutIds.xref_online_default);
        String[] urls = resources.getStringArray(LayoutIds.xref_online_default_url);
        String[] langs = resources.getStringArray(LayoutIds.xref_online_lang);
        Uri uri = providerUri();
        for (int i = 0; i < titles.length; i++) {
            String countries = langs[i];
            // Entries shorter than two characters apply to every country; longer entries must
            // contain the device country.
            if (countries.length() >= 2 && countries.indexOf(lang) == -1) {
                // Ignore
            } else {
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
        // Online defaults are inserted first, then the offline defaults.
        seedOffline();
    }
}
