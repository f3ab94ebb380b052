/*
 * Wraps the platform spell checker for LookupFragment. It opens a session in a locale picked from
 * the dictionary region options, sends one word per request, and flattens the sentence suggestions
 * it gets back into a single list for the fragment. createSession returns null when no session
 * could be opened, so callers must check for null before use.
 */
package com.fenvezo.android.wordweb.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import app.settings.DictionaryOptions;

import com.fenvezo.android.wordweb.activity.fragment.LookupFragment;

import java.util.ArrayList;
import java.util.Locale;

public class SpellChecker {

    public static SpellSession createSession(LookupFragment listener) {
        SpellSession spellSession = new SpellSessionImpl(listener);
        // If the platform gave no session, null is returned instead of a wrapper that would fail
        // on its first request.
        if(spellSession.isActive()) return spellSession;

        return null;
    }

    public interface SpellSession {
        void requestSuggestions(String word, int limit);

        boolean isActive();

        void cancel();

        void close();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    private static class SpellSessionImpl implements SpellSession, SpellCheckerSession.SpellCheckerSessionListener {
        private SpellCheckerSession session;
        private LookupFragment listener;
        /**
         * Set by cancel and close so that results arriving after them are dropped, and cleared
         * again by each new request.
         */
        private boolean cancelled = false;
        public SpellSessionImpl(LookupFragment listener) {
            TextServicesManager service = (TextServicesManager) listener.getActivity().getSystemService( Context
                    .TEXT_SERVICES_MANAGER_SERVICE);
            // UK English is the default; the American option is checked first, so it wins if both
            // it and the Canadian option are enabled.
            Locale locale = Locale.UK;
            if(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_AMERICAN)) {
                locale = Locale.US;
            }else if(DictionaryOptions.enabled.get(DictionaryOptions.DictionaryOption.REGION_CANADIAN)) {
                locale = Locale.CANADA;
            }
            session = service.newSpellCheckerSession(null, locale, this, false);
            this.listener = listener;
        }

        @Override
        public void requestSuggestions(String word, int limit) {
            cancelled = false;
            // Only sentence suggestions are requested, so results arrive in
            // onGetSentenceSuggestions and onGetSuggestions stays empty.
            session.getSentenceSuggestions(new TextInfo[]{new TextInfo(word)}, limit);
        }

        @Override
        public boolean isActive() {
            return session != null;
        }

        @Override
        public void cancel() {
            cancelled = true;
            session.cancel();
        }

        @Override
        public void close() {
            cancelled = true;
            session.close();
        }

        @Override
        public void onGetSuggestions(SuggestionsInfo[] suggestionsInfos) {

        }

        @Override
        public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
            if(cancelled) return;

            ArrayList<String> words = new ArrayList<>();

            // Suggestions from every result and every entry are merged, in order, into one list.
            for (int i = 0; i < results.length; i++) {
                // Returned objects can be null
                if(results[i] == null) continue;
                int elements = results[i].getSuggestionsCount();
                for (int j = 0; j < elements; j++) {
                    SuggestionsInfo info = results[i].getSuggestionsInfoAt(j);
                    for (int k = 0; k < info.getSuggestionsCount(); k++) {
                        words.add(info.getSuggestionAt(k));
                    }
                }
            }

            // An empty list is never delivered, so the fragment is called only when there is at
            // least one suggestion.
            if(!words.isEmpty()) {
                listener.onSuggestionsReady(words);
            }
        }
    }
}
