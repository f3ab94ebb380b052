package app.word.core.lib.data;

import android.content.Context;

import app.settings.StartsWithSearch;
import app.settings.PhraseSearch;
import app.settings.PrefixSearch;
import app.settings.WordSearch;

/**
 * Chooses the rows for a lookup query: a dictionary word gets its exact and sounds-like matches
 * followed by the words it begins (PhraseSearch); otherwise the words beginning with the query
 * (StartsWithSearch); otherwise the words beginning with its longest shorter prefix that matches
 * anything (PrefixSearch).
 */
public class WordSearcher {
    private final Context context;
    private WordSearch source;

    public WordSearcher(Context context) {
        this.context = context;
    }

    /**
     * The first search that accepts the query becomes the source. PrefixSearch always accepts.
     */
    public void setQuery(String query) {
        final WordSearch[] searches = { new PhraseSearch(), new StartsWithSearch(), new PrefixSearch() };
        source = null;
        for (WordSearch search : searches) {
            if (search.setQuery(query, context)) {
                source = search;
                break;
            }
        }
    }

    public int getCount() {
        return (source != null) ? source.getCount() : 0;
    }

    /**
     * Null until setQuery has run.
     */
    public WordSearch getSource() {
        return source;
    }
}
