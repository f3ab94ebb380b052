package com.fenvezo.android.wordweb.db;

import app.settings.WordKey;

import java.util.HashMap;

/**
 * Word data source contract.
 */
public interface WordSource {

    int getWordCount();
    
    int findWordId(String string, boolean exact);

    int fillOptions(HashMap<String, String> wordset);

    String getRandomWord(boolean common_only);

    /**
     * Writes into the caller-supplied builder rather than returning text.
     */
    boolean appendMatch(StringBuilder stringBuilder, WordKey query, boolean require_definition);

    char getSymbol();

    byte[][] getData();

}
