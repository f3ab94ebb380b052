/*
 * Sorts strings in descending order by DictionaryOptions.compareWords: a positive result maps to
 * -1 and a negative one to 1. BookmarkStore.sort uses this order.
 */
package app.storage;

import app.settings.DictionaryOptions;

import java.util.Comparator;

class DescendingComparator implements Comparator<String> {

    final BookmarkStore owner;

    DescendingComparator(BookmarkStore bookmarkStore) {
        this.owner = bookmarkStore;
    }

    @Override
    public int compare(String str, String str1) {
        if (DictionaryOptions.compareWords(str, str1) > 0) {
            return -1;
        }
        return DictionaryOptions.compareWords(str, str1) < 0 ? 1 : 0;
    }
}
