package app.word.core.lib.data.spelling;

import android.content.Context;

import com.fenvezo.android.wordweb.db.WordDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Spelling suggestions for a lookup query, used when the platform gives no spell checker session:
 * the dictionary words one edit away from the query (two neighbouring letters swapped, a letter
 * changed, dropped or added), filtered as LookupFragment.onSuggestionsReady filters the
 * platform's.
 */
public class SuggestionProvider {

    /**
     * As many as FetchSuggestionsTask asks of the platform's session.
     */
    private static final int MAX_SUGGESTIONS = 5;

    /**
     * The dictionary is WordDatabase's static one, so the context is unused.
     */
    public SuggestionProvider(Context context) {
    }

    /**
     * A word the dictionary holds gets no suggestions. Otherwise the closest words come first, in
     * the order of the edits above.
     */
    public List<String> getSuggestions(String query, String wordJustLooked) {
        final List<String> suggestions = new ArrayList<String>();
        if (WordDatabase.hasExactWord(query)) {
            return suggestions;
        }
        final List<String> candidates = new ArrayList<String>(editsOf(WordDatabase.normalizeKey(query)));
        final List<String> related = WordDatabase.getRelatedWords(candidates, query);
        final List<String> relatedKeys = new ArrayList<String>();
        for (String word : related) {
            relatedKeys.add(WordDatabase.normalizeKey(word));
        }
        final List<String> homonyms = WordDatabase.getHomonyms(query);

        for (String candidate : candidates) {
            for (int i = 0; i < related.size() && suggestions.size() < MAX_SUGGESTIONS; i++) {
                final String word = related.get(i);
                if (relatedKeys.get(i).equals(candidate) && !suggestions.contains(word) && !homonyms.contains(word)
                        && !word.equals(wordJustLooked) && word.length() < query.length() + 4 && !word.equals(wordJustLooked + "s")) {
                    suggestions.add(word);
                }
            }
        }
        return suggestions;
    }

    /**
     * Every key one edit away from the given one, in the letters of WordDatabase.normalizeKey.
     */
    private static Set<String> editsOf(String key) {
        final Set<String> edits = new LinkedHashSet<String>();
        for (int i = 0; i + 1 < key.length(); i++) {
            edits.add(key.substring(0, i) + key.charAt(i + 1) + key.charAt(i) + key.substring(i + 2));
        }
        for (int i = 0; i < key.length(); i++) {
            for (char c = 'A'; c <= 'Z'; c++) {
                edits.add(key.substring(0, i) + c + key.substring(i + 1));
            }
        }
        for (int i = 0; i < key.length(); i++) {
            edits.add(key.substring(0, i) + key.substring(i + 1));
        }
        for (int i = 0; i <= key.length(); i++) {
            for (char c = 'A'; c <= 'Z'; c++) {
                edits.add(key.substring(0, i) + c + key.substring(i));
            }
        }
        edits.remove(key);
        return edits;
    }
}
