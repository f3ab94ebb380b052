/*
 * Answers search-suggestion queries from the word database. query ensures the database file is
 * known and creates WordDatabase once. It then initializes the home activity base, matches the URI
 * and returns wordDb.queryPrefix for the first selection argument. getType shares the lazily built
 * URI matcher. Insert, update and delete always throw UnsupportedOperationException.
 */
package com.fenvezo.android.wordweb.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import app.resource.ids.ResourceStrings;

import com.fenvezo.android.wordweb.activity.HomeActivityBase;
import com.fenvezo.android.wordweb.db.WordDatabase;

/**
 * Provider of word suggestions from the database.
 */
public class SearchSuggestProvider extends ContentProvider {

    // UriMatcher stuff
    private static final int SEARCH_SUGGEST = 2;
    /**
     * UriMatcher for suggestions access.
     */
    private UriMatcher uriMatcher;

    /**
     * Word database used for suggestions.
     */
    private WordDatabase wordDb = null;

    /**
     * The authority comes from a string resource that needs getContext(), so getType and query
     * build the matcher on first use. The bare suggest path and that path with one extra segment
     * both map to SEARCH_SUGGEST.
     */
    private UriMatcher buildUriMatcher() {
        // URI matcher for search_suggest_query pattern
        // search_suggest_query/* with an optional pattern
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String provider = getContext().getResources().getString(ResourceStrings.search_provider);
        matcher.addURI(provider, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        matcher.addURI(provider, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        if (uriMatcher == null) {
            // init matcher
            uriMatcher = buildUriMatcher();
        }
        // Any URI outside the two suggest patterns is rejected rather than given a type.
        if (uriMatcher.match(uri) != SEARCH_SUGGEST) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean onCreate() {
        // No setup happens at creation; the database, the matcher and the initialization all wait
        // for the first query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // context
        final Context context = getContext();

        // The file is checked twice. A null first triggers checkDatabaseState, and if it is still
        // null, the query returns a null cursor instead of throwing.
        if (WordDatabase.databaseFile == null) {
            // init app databases
            WordDatabase.checkDatabaseState(context);
        }
        if (WordDatabase.databaseFile == null) {
            // database still unavailable
            return null;
        }

        // The instance is cached in the field, so later queries reuse it.
        if (wordDb == null) {
            // create WordDatabase instance
            wordDb = WordDatabase.getInstance(context.getResources());
        }

        HomeActivityBase.initialize(context);

        if (uriMatcher == null) {
            // init matcher
            uriMatcher = buildUriMatcher();
        }

        // handle query
        switch (uriMatcher.match(uri)) {
            case SEARCH_SUGGEST: {
                // search for word from suggestions
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                // Only the first selection argument is used, as the prefix that suggestions must
                // start with.
                String word = selectionArgs[0];
                return wordDb.queryPrefix(word);
            }
            default: {
                throw new IllegalArgumentException("Unknown Uri: " + uri);
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
