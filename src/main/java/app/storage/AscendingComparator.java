/*
 * Sorts strings in ascending order by DictionaryOptions.compareWords, reducing its result to -1, 0
 * or 1. FileBookmarkStore.sort uses it before rewriting the bookmark file.
 */
package app.storage;

import app.settings.DictionaryOptions;

import java.util.Comparator;

class AscendingComparator implements Comparator<String> {
    final FileBookmarkStore owner;

    AscendingComparator(FileBookmarkStore fileBookmarkStore) {
        this.owner = fileBookmarkStore;
    }

    @Override
    public int compare(String str, String str1) {
        if (DictionaryOptions.compareWords(str, str1) < 0) {
            return -1;
        }
        return DictionaryOptions.compareWords(str, str1) > 0 ? 1 : 0;
    }
}
