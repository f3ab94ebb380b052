/*
 * Edits search options with four check boxes and two seek bars. After BaseFragment calls
 * initViews, which finds the widgets and sets up the toolbar, onStart loads the stored
 * SearchOptions from AppPreferences and copies them into the widgets. save reads them back into a
 * new SearchOptions, stores it and, on the tablet home activity, reports completion. A changed
 * flag is cleared when options are applied and set when they are read back.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;
import app.settings.AppPreferences;
import app.word.model.SearchOptions;

public class SearchOptionsFragment extends BaseFragment {

    private SeekBar wordListRowSizeSeekBar;
    /**
     * Package-private, like maxWordLengthText, and handed with this fragment to
     * MaxWordLengthSeekListener.
     */
    SeekBar maxWordLengthSeekBar;
    TextView maxWordLengthText;

    private CheckBox multiWordCheckBox, caseSensitiveCheckBox, onlyCommonWordsCheckBox, derivedFormsCheckBox;

    private AppPreferences settingsManager;
    private View rootView;
    private boolean changed;

    private void applyOptions(SearchOptions options) {
        multiWordCheckBox.setChecked(options.isMultiWord());
        caseSensitiveCheckBox.setChecked(options.isCaseSensitive());
        onlyCommonWordsCheckBox.setChecked(options.isOnlyCommonWords());
        derivedFormsCheckBox.setChecked(options.isDerivedForms());
        // the seek bar starts at a word length of 3
        maxWordLengthSeekBar.setProgress(options.getMaxWordLength() - 3);
        // Example: a stored length of 8 puts the bar at progress 5 and shows "8".
        maxWordLengthText.setText("" + options.getMaxWordLength());
        // Row size maps to progress directly, with no offset.
        wordListRowSizeSeekBar.setProgress(options.getWordListRowSize());
        // Reset after filling the widgets so freshly loaded options count as unchanged.
        changed = false;
    }

    private SearchOptions readOptions() {
        SearchOptions options = new SearchOptions();

        // The non-short-circuit | evaluates every operand, so every setter runs even after one
        // returns true; changed ends up true if any setter returned true.
        changed = options.setMultiWord(multiWordCheckBox.isChecked()) |
                options.setCaseSensitive(caseSensitiveCheckBox.isChecked()) |
                options.setOnlyCommonWords(onlyCommonWordsCheckBox.isChecked()) |
                options.setDerivedForms(derivedFormsCheckBox.isChecked()) |
                options.setMaxWordLength(maxWordLengthSeekBar.getProgress() + 3) |
                options.setWordListRowSize(wordListRowSizeSeekBar.getProgress());

        return options;
    }

    @Override
    protected void initViews() {
        final Toolbar toolbar = (Toolbar) rootView.findViewById(ResourceIds.toolbar);
        // On the tablet home activity the fragment owns its toolbar, with a title and a menu
        // handled by DoneMenuListener; on any other host the activity sets the toolbar up.
        if (this.activity instanceof HomeActivityTablet) {
            toolbar.setTitle(ResourceStrings.search_options_heading_text_label);
            toolbar.setOnMenuItemClickListener(new DoneMenuListener(this));
            toolbar.inflateMenu(ResourceMenus.settings_menu);
        } else {
            this.activity.setupToolbar(toolbar, getString(ResourceStrings.search_options_heading_text_label));
        }
        // Fetched here, before onStart uses it to load the options.
        this.settingsManager = AppPreferences.getInstance();
        this.multiWordCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.search_options_check_box_multi_word);
        this.caseSensitiveCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.search_options_check_box_case_snsitive);
        this.onlyCommonWordsCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.search_options_check_box_only_common_words);
        this.derivedFormsCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.search_options_check_box_derived_forms);

        this.wordListRowSizeSeekBar = (SeekBar) this.rootView.findViewById(ResourceIds.search_options_seek_bar_word_list_row_size);
        this.maxWordLengthSeekBar = (SeekBar) this.rootView.findViewById(ResourceIds.search_options_seek_bar_max_word_length);
        this.maxWordLengthText = (TextView) this.rootView.findViewById(ResourceIds.search_options_text_max_word_length);
        // Only the max length bar gets a listener; row size is read just once, on save.
        this.maxWordLengthSeekBar.setOnSeekBarChangeListener(new MaxWordLengthSeekListener(this));
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * Writes the options whatever isChanged reports; only the tablet host is told the edit is
     * done.
     */
    public void save() {
        this.settingsManager.saveSearchOptions(readOptions());
        if (this.activity instanceof HomeActivityTablet) ((HomeActivityTablet)this.activity).onSearchOptionsDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is inflated and null is returned.
        if (container == null)
            return null;

        this.rootView = inflater.inflate(ResourceLayouts.screen_search_options, container, false);

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Drops widget and preference references when the fragment is destroyed.
        this.maxWordLengthSeekBar = null;
        this.wordListRowSizeSeekBar = null;
        this.maxWordLengthText = null;
        this.multiWordCheckBox = null;
        this.caseSensitiveCheckBox = null;
        this.onlyCommonWordsCheckBox = null;
        this.derivedFormsCheckBox = null;

        this.settingsManager = null;

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so widget changes that were never saved are replaced by the stored
        // options.
        applyOptions(this.settingsManager.loadSearchOptions());
    }
}
