package app.settings;

import com.fenvezo.android.wordweb.db.WordDatabase;

public class WordKey {
    private String word;
    public boolean scrollsToSense = false;
    private String normalized;
    private String escaped;
    private boolean exactSpelling;

    private WordKey(String word, boolean exactSpelling) {
        this.word = word;
        this.exactSpelling = exactSpelling;
    }

    public static WordKey ofExactSpelling(String word) {
        return new WordKey(word, true);
    }

    public static WordKey ofWord(String word) {
        return new WordKey(word, false);
    }

    /**
     * Computed on the first call and cached. word never changes after construction, so the cache
     * stays valid. A null result is not cached and is recomputed on each call.
     */
    public String getNormalized() {
        if (normalized != null) return normalized;
        normalized = WordDatabase.normalizeKey(getWord());
        return normalized;
    }

    public String getEscaped() {
        if (escaped != null) return escaped;
        escaped = WordDatabase.escapeQuotes(getWord());
        return escaped;
    }

    public String getWord() {
        return word;
    }

    public boolean isExactSpelling() {
        return exactSpelling;
    }

}
