package app.settings;

import android.content.Context;

import app.word.model.WordResult;

import java.util.ArrayList;

/**
 * A source of lookup rows for a query. WordSearcher hands the query to setQuery, then reads
 * getCount and pages through loadItems.
 */
public interface WordSearch {

    int getCount();

    /**
     * Rows start to end, both inclusive. Null when there are none.
     */
    ArrayList<WordResult> loadItems(int start, int end, Context context);

    /**
     * Returns false when this search has nothing to show for the query, so another is tried.
     */
    boolean setQuery(String query, Context context);
}
