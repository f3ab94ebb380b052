package app.settings;

import android.content.Context;

import app.word.model.WordResult;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.ArrayList;

/**
 * Word source backed by prefix matches in WordDatabase.
 */
public class StartsWithSearch implements WordSearch {
    private String word;
    private int resultCount;

    @Override
	public int getCount() {
		return this.resultCount;
	}

    /**
     * start and end go straight to getWordsByPrefix. context is unused.
     */
    @Override
    public ArrayList<WordResult> loadItems(int start, int end, Context context) {
		return WordDatabase.getWordsByPrefix(word, start, end);
	}

    /**
     * Must run before loadItems, which uses the word stored here. Returns true when
     * countByPrefix finds at least one match.
     */
    @Override
	public boolean setQuery(String word, Context context) {
        this.word = word;
        this.resultCount = WordDatabase.countByPrefix(this.word);
		return this.resultCount >= 1;
	}
}
