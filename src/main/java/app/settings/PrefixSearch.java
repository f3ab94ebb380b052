package app.settings;

import android.content.Context;

import app.word.model.WordResult;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.ArrayList;

/**
 * Normal prefix search. Simple.
 */
public class PrefixSearch implements WordSearch {
    private String prefix;
    private int count;

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public ArrayList<WordResult> loadItems(
            int start, int end, Context context) {
        return WordDatabase.getWordsByPrefix(this.prefix, start, end);
    }

    @Override
    public boolean setQuery(String prefix, Context context) {
        // "cats" tries "cats", then "cat", "ca" and "c". An empty prefix tries "" and counts zero.
        int chars = prefix.length();

        // Shorten the prefix until something matches
        do {
            this.prefix = prefix.substring(0, chars);
            count = WordDatabase.countByPrefix(this.prefix);
        } while ((count == 0) && (--chars > 0));

        // Reached when even a one-character prefix matched nothing, or the input was empty; the
        // count is forced to zero.
        if (chars <= 0) {
            count = 0;
        } else {
            count = WordDatabase.countByPrefix(this.prefix);
        }

        return true;
    }
}
