/*
 * Overrides only getAuthority, returning a fixed audio authority string to the WordWebProvider
 * base.
 */
package com.fenvezo.android.wordweb.provider;

public class WordWebAudioProvider extends WordWebProvider {
        @Override
        public String getAuthority() {
                return "com.fenvezo.android.wordweb.provider.wordwebaudio";
        }
}
