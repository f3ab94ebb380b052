/*
 * Declares what a word data source supplies: counts, audio offsets, pronunciation symbols, random
 * words, HTML matches, a symbol character and raw byte data.
 */
package com.fenvezo.android.wordweb.db;

import app.settings.WordKey;

import java.util.HashMap;

/**
 * Word data source contract.
 */
public interface WordSource {

    int getWordCount();
    
    int findAudioOffset(String word, boolean exact);

    int fillPronunciationSymbols(HashMap<String, String> symbols);

    String getRandomWord(boolean commonOnly);

    /**
     * The output goes into the caller's builder, and the boolean result is the only other signal.
     */
    boolean appendMatch(StringBuilder html, WordKey key, boolean isFullDoc);

    char getSymbol();

    byte[][] getData();

}
