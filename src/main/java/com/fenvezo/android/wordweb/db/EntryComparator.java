/*
 * Orders PartOfSpeech entries by delegating to compareWith, which also receives the word of the
 * WordKey given at construction.
 */
package com.fenvezo.android.wordweb.db;

import app.settings.PartOfSpeech;
import app.settings.WordKey;

import java.util.Comparator;

/**
 * Comparison object for matching words.
 */
class EntryComparator implements Comparator<PartOfSpeech> {

    final WordWebDb wordWebDb;
    final WordKey query;

    EntryComparator(WordWebDb owner, WordKey key) {
        this.wordWebDb = owner;
        this.query = key;
    }

    /**
     * Compare two words
     */
    @Override
    public int compare(PartOfSpeech wd1, PartOfSpeech wd2) {
        // The sign of the result comes entirely from compareWith.
        return wd1.compareWith(wd2, query.getWord());
    }
}
