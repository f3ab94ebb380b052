package app.settings;

import com.fenvezo.android.wordweb.db.WordDatabase;

public class WordKey {
    private String term;
    public boolean enabled = false;
    private String normalized;
    private String alternate;
    private boolean prefix;

    private WordKey(String term, boolean prefix) {
        this.term = term;
        this.prefix = prefix;
    }

    public static WordKey ofPrefix(String key) {
        return new WordKey(key, true);
    }

    public static WordKey ofExact(String key) {
        return new WordKey(key, false);
    }

    /**
     * Computed on the first call and cached. term never changes after construction, so the cache
     * stays valid. A null result is not cached and is recomputed on each call.
     */
    public String getNormalized() {
        if (normalized != null) return normalized;
        normalized = WordDatabase.normalizeKey(getTerm());
        return normalized;
    }

    public String getAlternate() {
        if (alternate != null) return alternate;
        alternate = WordDatabase.escapeQuotes(getTerm());
        return alternate;
    }

    public String getTerm() {
        return term;
    }

    public boolean isPrefix() {
        return prefix;
    }

}
