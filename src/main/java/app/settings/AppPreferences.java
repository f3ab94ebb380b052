/*
 * Persists the dictionary app's state in one static SharedPreferences that setPrefs installs and
 * every instance shares, reached through the getInstance singleton. Short text values such as the
 * last looked-up word go through putText and are read back with a default when the key or prefs is
 * missing. SearchOptions and UserSettings are written and read as fixed key sets. saveSettings and
 * loadSettings also carry the DictionaryOptions statics bookmarkStore, useClipboard and themeId.
 * setPrefs must run before saveSearchOptions, saveSettings, setInt and loadSettings, which use
 * prefs without a null check.
 */
package app.settings;

import android.content.SharedPreferences;

import app.word.model.SearchOptions;
import app.word.model.UserSettings;

public class AppPreferences {
    /**
     * Static, so it is set once for the process through setPrefs and read by all methods; it is
     * null until then.
     */
    private static SharedPreferences prefs;
    /**
     * Eagerly created singleton; it holds no state of its own, since prefs is static.
     */
    private static final AppPreferences instance = new AppPreferences();

    public static void setPrefs(SharedPreferences prefs) {
        AppPreferences.prefs = prefs;
    }

    public static SharedPreferences getPrefs() {
        return prefs;
    }


    public static AppPreferences getInstance() {
        return instance;
    }

    public String getLastClipboard() {
        // Returns the empty string both when prefs is null and when the key has never been
        // written, so the getString default is only a fallback.
        if (prefs != null && prefs.contains("last_clipboard")) {
            return prefs.getString("last_clipboard", "");
        }
        return "";
    }

    /**
     * loadSearchOptions must read the same keys.
     */
    public void saveSearchOptions(SearchOptions options) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("search_options_multi_word", options.isMultiWord());
        editor.putBoolean("search_options_case_sensitive", options.isCaseSensitive());
        editor.putBoolean("search_options_only_common_words", options.isOnlyCommonWords());
        editor.putBoolean("search_options_derived_forms", options.isDerivedForms());
        editor.putInt("search_options_max_word_length", options.getMaxWordLength());
        editor.putInt("search_options_word_list_row_size", options.getWordListRowSize());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later loadSearchOptions sees the new values immediately.
        editor.apply();
    }

    /**
     * Writes every UserSettings field under the key that loadSettings reads, plus the three
     * DictionaryOptions statics, so adding a setting means changing both methods together.
     */
    public void saveSettings(UserSettings settings) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("settings_definitions_examples", settings.isShowExamples());
        editor.putBoolean("settings_definitions_synonyms", settings.isShowSynonyms());
        editor.putBoolean("settings_definitions_antonyms", settings.isShowAntonyms());
        editor.putBoolean("settings_definitions_similar_words", settings.isShowSimilarWords());
        editor.putBoolean("settings_definitions_type_of", settings.isShowTypeOf());
        editor.putBoolean("settings_definitions_types", settings.isShowTypes());
        editor.putBoolean("settings_definitions_part_of", settings.isShowPartOf());
        editor.putBoolean("settings_definitions_parts", settings.isShowParts());
        editor.putBoolean("settings_definitions_derived_forms", settings.isShowDerivedForms());
        editor.putBoolean("settings_definitions_derived_words", settings.isShowDerivedWords());

        editor.putBoolean("settings_region_american", settings.isRegionAmerican());
        editor.putBoolean("settings_region_australasian", settings.isRegionAustralasian());
        editor.putBoolean("settings_region_british", settings.isRegionBritish());
        editor.putBoolean("settings_region_canadian", settings.isRegionCanadian());

        editor.putInt("settings_display_font_size", settings.getFontSize());
        editor.putBoolean("settings_display_underline_linked_words", settings.isUnderlineLinks());
        editor.putBoolean("settings_display_dark_background", settings.isDarkBackground());
        editor.putBoolean("settings_android_allow_auto_rotation", settings.isAllowAutoRotation());

        editor.putBoolean("settings_vulgar_block", settings.isBlockVulgar());
        editor.putBoolean("settings_vulgar_hide_in_suggestions", settings.isHideVulgarInSuggestions());
        // These three come from the DictionaryOptions statics, not from settings; they are saved
        // with whatever values the statics hold at this moment.
        editor.putInt("bookmark_store", DictionaryOptions.bookmarkStore);
        editor.putBoolean("use_clipboard", DictionaryOptions.useClipboard);
        editor.putInt("theme_id", DictionaryOptions.themeId);

        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is ignored here.
        editor.commit();
    }

    public void setLastClipboard(String lastText) {
        putText("last_clipboard", lastText);
    }

    /**
     * Writes any integer key synchronously with commit; the caller supplies the key name.
     */
    public void setInt(String key, int x) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, x);
        editor.commit();
    }

    public String getLastDefinition() {
        // Falls back to "welcome" when prefs is null or the key was never written;
        // getLastLookupWord and getLastSearchedText use the same default.
        if (prefs != null && prefs.contains("last_definition")) {
            return prefs.getString("last_definition", "welcome");
        }
        return "welcome";
    }

    public void setLastDefinition(String lastDefinition) {
        putText("last_definition", lastDefinition);
    }

    public String getLastLookupWord() {
        if (prefs != null && prefs.contains("last_lookup_word")) {
            return prefs.getString("last_lookup_word", "welcome");
        }
        return "welcome";
    }

    public void setLastLookupWord(String lastLookupWord) {
        putText("last_lookup_word", lastLookupWord);
    }

    /**
     * Shared writer for the string keys; it does nothing when prefs is null, unlike the save
     * methods, and uses apply so the call returns without waiting for disk.
     */
    private void putText(String name, String text) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(name, text);
            editor.apply();
        }
    }

    public String getLastSearchedText() {
        if (prefs != null && prefs.contains("last_searched_text")) {
            return prefs.getString("last_searched_text", "welcome");
        }
        return "welcome";
    }

    public void setLastSearchedText(String lastSearchedText) {
        putText("last_searched_text", lastSearchedText);
    }

    /**
     * With no prefs set, returns the SearchOptions as constructed, without these defaults.
     */
    public SearchOptions loadSearchOptions() {
        // Each default below applies per missing key, so a first run yields multi-word on,
        // case-sensitive off, derived forms on, common words off, max length 21 and row size 13.
        SearchOptions options = new SearchOptions();
        if (prefs != null) {
            options.setMultiWord(prefs.getBoolean("search_options_multi_word", true));
            options.setCaseSensitive(prefs.getBoolean("search_options_case_sensitive", false));
            options.setDerivedForms(prefs.getBoolean("search_options_derived_forms", true));
            options.setOnlyCommonWords(prefs.getBoolean("search_options_only_common_words", false));
            options.setMaxWordLength(prefs.getInt("search_options_max_word_length", 21));
            options.setWordListRowSize(prefs.getInt("search_options_word_list_row_size", 13));
        }
        return options;
    }

    public UserSettings loadSettings() {
        // Each getBoolean or getInt default is that setting's first-run value, e.g. font size 30
        // with examples, synonyms and antonyms on; the keys match saveSettings one for one.
        UserSettings settings = new UserSettings();
        settings.setShowExamples(prefs.getBoolean("settings_definitions_examples", true));
        settings.setShowSynonyms(prefs.getBoolean("settings_definitions_synonyms", true));
        settings.setShowAntonyms(prefs.getBoolean("settings_definitions_antonyms", true));
        settings.setShowSimilarWords(prefs.getBoolean("settings_definitions_similar_words", true));
        settings.setShowTypeOf(prefs.getBoolean("settings_definitions_type_of", false));
        settings.setShowTypes(prefs.getBoolean("settings_definitions_types", false));
        settings.setShowPartOf(prefs.getBoolean("settings_definitions_part_of", false));
        settings.setShowParts(prefs.getBoolean("settings_definitions_parts", false));
        settings.setShowDerivedForms(prefs.getBoolean("settings_definitions_derived_forms", false));
        settings.setShowDerivedWords(prefs.getBoolean("settings_definitions_derived_words", true));
        settings.setRegionAmerican(prefs.getBoolean("settings_region_american", false));
        settings.setRegionAustralasian(prefs.getBoolean("settings_region_australasian", false));
        settings.setRegionBritish(prefs.getBoolean("settings_region_british", false));
        settings.setRegionCanadian(prefs.getBoolean("settings_region_canadian", false));
        settings.setFontSize(prefs.getInt("settings_display_font_size", 30));
        settings.setUnderlineLinks(prefs.getBoolean("settings_display_underline_linked_words", false));
        settings.setDarkBackground(prefs.getBoolean("settings_display_dark_background", false));
        settings.setAllowAutoRotation(prefs.getBoolean("settings_android_allow_auto_rotation", true));

        settings.setBlockVulgar(prefs.getBoolean("settings_vulgar_block", false));
        settings.setHideVulgarInSuggestions(prefs.getBoolean("settings_vulgar_hide_in_suggestions", true));
        // Side effect: these three lines overwrite the DictionaryOptions statics from storage, so
        // loading settings also resets bookmarkStore, useClipboard and themeId, with defaults 0,
        // true and 0.
        DictionaryOptions.bookmarkStore = prefs.getInt("bookmark_store", 0);
        DictionaryOptions.useClipboard = prefs.getBoolean("use_clipboard", true);
        DictionaryOptions.themeId = prefs.getInt("theme_id", 0);

        return settings;
    }
}
