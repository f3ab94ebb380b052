/*
 * Adds no members and keeps SearchSuggestProvider's suggestion behaviour under another class name.
 */
package com.fenvezo.android.wordweb.provider;

public class WordWebAudioDictionaryProvider extends SearchSuggestProvider {

}
