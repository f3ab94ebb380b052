/*
 * Serves a phrase query as one list made of two database sources: exact and sounds-like matches
 * (the lead part), then prefix matches (the tail). setQuery must run first, because it stores the
 * phrase and both counts. getCount and loadItems then treat the two parts as one index range, and
 * indexes at or beyond leadCount map into the prefix results.
 */
package app.settings;

import android.content.Context;

import app.word.model.WordResult;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.ArrayList;

/**
 * Search for a phrase: homonyms of the phrase first, followed by prefix
 * matches.
 */
public class PhraseSearch implements WordSearch {
    private String phrase;
    private int leadCount;
    private int tailCount;

    @Override
    public int getCount() {
        return leadCount + tailCount;
    }

    @Override
    public ArrayList<WordResult> loadItems(int startNo, int finishNo,
            Context context) {
        ArrayList<WordResult> wordList = new ArrayList<WordResult>();
        int lastHomonym = 0;

        // Example: leadCount 3, tailCount 10, startNo 2, finishNo 5. Homonym 2 is copied and
        // startNo moves to 3, then prefix rows 0..2 are copied.
        if (leadCount > 0) {
            if (startNo < leadCount) {
                lastHomonym = Math.min(finishNo, leadCount - 1);
                WordDatabase.copyExactAndSoundsLike(wordList, phrase, startNo, lastHomonym);
                startNo = lastHomonym + 1;
            }
        }

        if ((startNo <= finishNo) && (tailCount > 0) && ((startNo - leadCount) < tailCount)) {
            WordDatabase.copyPrefixMatches(
                    wordList, phrase, startNo - leadCount,
                    finishNo - leadCount);
        }

        // Callers get null, not an empty list, when the range matched nothing.
        if (wordList.isEmpty())
            return null;
        else
            return wordList;
    }

    @Override
    public boolean setQuery(String phrase, Context context) {
        boolean result = true;
        this.phrase = phrase;

        // A blank phrase gives a count of zero and still returns true. A phrase with no homonyms
        // returns false, but its prefix count is still stored.
        if ((phrase == null) || (phrase.trim().length() == 0)) {
            leadCount = tailCount = 0;
        } else {
            leadCount = WordDatabase.countHomonyms(phrase);
            tailCount = WordDatabase.countPrefixMatches(phrase);
            if (leadCount < 1) {
                result = false;
            }
        }

        return result;
    }
}
