/*
 * Edits display and dictionary settings. WordDatabase.useDefaultSignature picks, in onCreateView,
 * between a full layout with content and region check boxes and a short layout without them, and
 * initViews, applySettings, readSettings and onDestroy all test the same flag so they only touch
 * widgets that were looked up. BaseFragment calls initViews once the view exists; onStart loads
 * UserSettings from AppPreferences into the widgets, and onPause, or save from the tablet done
 * menu, reads them back and stores them. Reading back also switches bookmark storage and writes
 * the clipboard and theme choices into DictionaryOptions static fields.
 */
package com.fenvezo.android.wordweb.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvezo.android.wordweb.activity.HomeActivityTablet;
import com.fenvezo.android.wordweb.db.WordDatabase;

import app.resource.ids.ResourceIds;
import app.resource.ids.ResourceLayouts;
import app.resource.ids.ResourceMenus;
import app.resource.ids.ResourceStrings;
import app.settings.AppPreferences;
import app.settings.DictionaryOptions;
import app.word.model.UserSettings;

import java.util.List;

public class SettingsFragment extends BaseFragment {

    /**
     * The boxes from exampleCheckBox through canadianCheckBox are looked up only with the full
     * layout and stay null with the short one.
     */
    private CheckBox exampleCheckBox, synonymsCheckBox, antonymsCheckBox;
    private CheckBox similarCheckBox, typeOfCheckBox, typesCheckBox;
    private CheckBox partOfCheckBox, partsCheckBox, derivedCheckBox;
    private CheckBox derivedWordCheckBox, americanCheckBox, australasianCheckBox;
    private CheckBox britishCheckBox, canadianCheckBox;
    private CheckBox underlinedCheckBox, darkTextCheckBox, allowAutoRotationCheckBox;
    private CheckBox blockCheckBox, hideCheckBox;
    private CheckBox lookupClipboardCheckBox;

    /**
     * Holds the loaded American region so the short layout, which has no checkbox for it, writes the
     * value back unchanged.
     */
    private boolean americanRegion = false;

    private View rootView;
    private AppPreferences settingsManager;
    /**
     * These package-private widgets are used by TextSizeSeekListener, BookmarkGroupListener and
     * ThemeToggleListener.
     */
    SeekBar textSizeSeekBar;
    TextView sampleText;
    RadioGroup bookmarkGroup;
    LinearLayout themeLayout;
    /**
     * A single ThemeToggleListener shared by every theme button; applySettings detaches and
     * reattaches it around each change.
     */
    private CompoundButton.OnCheckedChangeListener themeListener;

    /**
     * Copies UserSettings into the widgets; it runs from onStart, after initViews has looked them
     * up. Bookmark mode, clipboard lookup and theme come from DictionaryOptions static fields
     * rather than from the settings object.
     */
    private void applySettings(UserSettings settings) {
        // Kept in either layout, because readSettings needs it when the short layout is shown.
        this.americanRegion = settings.isRegionAmerican();

        if (WordDatabase.useDefaultSignature) {
            this.exampleCheckBox.setChecked(settings.isShowExamples());
            this.synonymsCheckBox.setChecked(settings.isShowSynonyms());
            this.antonymsCheckBox.setChecked(settings.isShowAntonyms());
            this.similarCheckBox.setChecked(settings.isShowSimilarWords());
            this.typeOfCheckBox.setChecked(settings.isShowTypeOf());
            this.typesCheckBox.setChecked(settings.isShowTypes());
            this.partOfCheckBox.setChecked(settings.isShowPartOf());
            this.partsCheckBox.setChecked(settings.isShowParts());
            this.derivedCheckBox.setChecked(settings.isShowDerivedForms());
            this.derivedWordCheckBox.setChecked(settings.isShowDerivedWords());
            // In the full layout, the American region is driven by this box, and americanRegion is not
            // used when saving.
            this.americanCheckBox.setChecked(settings.isRegionAmerican());
            this.australasianCheckBox.setChecked(settings.isRegionAustralasian());
            this.britishCheckBox.setChecked(settings.isRegionBritish());
            this.canadianCheckBox.setChecked(settings.isRegionCanadian());
        }

        // Sets both the seek bar and the sample text preview.
        applyTextSize(settings.getFontSize());

        this.underlinedCheckBox.setChecked(settings.isUnderlineLinks());
        this.darkTextCheckBox.setChecked(settings.isDarkBackground());
        this.allowAutoRotationCheckBox.setChecked(settings.isAllowAutoRotation());
        this.blockCheckBox.setChecked(settings.isBlockVulgar());
        this.hideCheckBox.setChecked(settings.isHideVulgarInSuggestions());

        // Checks the radio child at the stored index, which also reaches BookmarkGroupListener, so
        // restoring the second mode may ask for the storage permission if it is not granted.
        this.selectBookmark(DictionaryOptions.bookmarkStore);

        this.lookupClipboardCheckBox.setChecked(DictionaryOptions.useClipboard);

        // Theme buttons are matched by child position: the one at DictionaryOptions.themeId is
        // checked and all others unchecked.
        for (int i = 0; i < this.themeLayout.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) this.themeLayout.getChildAt(i);
            // Removing the listener first keeps these checks made from code from running
            // ThemeToggleListener, which would uncheck other buttons or fall back to the first
            // one.
            button.setOnCheckedChangeListener(null);
            // Built from the off text each time, so repeated starts don't stack the suffix; a
            // button whose off text is X reads "X (Active)" when checked.
            button.setTextOn(button.getTextOff() + " (Active)");
            button.setChecked(i == DictionaryOptions.themeId);
            button.setOnCheckedChangeListener(this.themeListener);
        }
    }

    /**
     * Package-private so TextSizeSeekListener can call it.
     */
    final void applyTextSize(int progress) {
        this.textSizeSeekBar.setProgress(progress);
        // text size grows by 1 for every 5 steps of the seek bar, starting at 10
        int textSize = (progress * 10 / 50) + 10;
        // Integer division: progress 23 gives 230 / 50 = 4, so size 14; progress 0 gives 10.
        this.sampleText.setText(String.valueOf(textSize));
        // The one-argument setTextSize takes scaled pixels, so the sample is drawn at the size it
        // shows.
        this.sampleText.setTextSize(textSize);
    }

    /**
     * Builds a UserSettings from the widgets, but also has side effects: it may switch bookmark
     * storage and it writes DictionaryOptions.useClipboard and themeId. It is called from save and
     * onPause.
     */
    private UserSettings readSettings() {
        UserSettings settings = new UserSettings();

        if (WordDatabase.useDefaultSignature) {
            settings.setShowExamples(this.exampleCheckBox.isChecked());
            settings.setShowSynonyms(this.synonymsCheckBox.isChecked());
            settings.setShowAntonyms(this.antonymsCheckBox.isChecked());
            settings.setShowSimilarWords(this.similarCheckBox.isChecked());
            settings.setShowTypeOf(this.typeOfCheckBox.isChecked());
            settings.setShowTypes(this.typesCheckBox.isChecked());
            settings.setShowPartOf(this.partOfCheckBox.isChecked());
            settings.setShowParts(this.partsCheckBox.isChecked());
            settings.setShowDerivedForms(this.derivedCheckBox.isChecked());
            settings.setShowDerivedWords(this.derivedWordCheckBox.isChecked());
            settings.setRegionAmerican(this.americanCheckBox.isChecked());
            settings.setRegionAustralasian(this.australasianCheckBox.isChecked());
            settings.setRegionBritish(this.britishCheckBox.isChecked());
            settings.setRegionCanadian(this.canadianCheckBox.isChecked());
        } else {
            // Short layout: keeps the stored American region value.
            settings.setRegionAmerican(this.americanRegion);
        }

        // Progress is stored raw; applyTextSize converts it again on the next load.
        settings.setFontSize(this.textSizeSeekBar.getProgress());
        settings.setUnderlineLinks(this.underlinedCheckBox.isChecked());
        settings.setDarkBackground(this.darkTextCheckBox.isChecked());
        settings.setAllowAutoRotation(this.allowAutoRotationCheckBox.isChecked());
        settings.setBlockVulgar(this.blockCheckBox.isChecked());
        settings.setHideVulgarInSuggestions(this.hideCheckBox.isChecked());

        // The checked button's child index, the same numbering selectBookmark uses, gives the new
        // storage mode.
        int radioButtonID = this.bookmarkGroup.getCheckedRadioButtonId();
        View radioButton = this.bookmarkGroup.findViewById(radioButtonID);
        int idx = this.bookmarkGroup.indexOfChild(radioButton);

        int previousBookmark = DictionaryOptions.bookmarkStore;
        // Nothing is switched when the checked option matches the current mode.
        if (previousBookmark != idx) {
            // leaving the first bookmark storage mode carries its words over to the new storage
            if (previousBookmark == 0) {
                // Words are read before setBookmarkStoreMode is called, then added to the object it
                // returns.
                List<String> words = this.activity.getBookmarkStore().getAll();
                this.activity.setBookmarkStoreMode(idx).insertAll(words);
            } else {
                // From any mode other than the first, the switch carries no words over.
                this.activity.setBookmarkStoreMode(idx);
            }
        }

        DictionaryOptions.useClipboard = this.lookupClipboardCheckBox.isChecked();

        // The first checked button's index is taken; if none is checked, themeId keeps its value.
        for (int i = 0; i < this.themeLayout.getChildCount(); i++) {
            if (((ToggleButton) this.themeLayout.getChildAt(i)).isChecked()) {
                DictionaryOptions.themeId = i;
                break;
            }
        }

        return settings;
    }

    /**
     * Looks up every widget and attaches listeners; it must run before onStart, since
     * applySettings reads these fields.
     */
    @Override
    protected void initViews() {
        this.settingsManager = AppPreferences.getInstance();

        final Toolbar toolbar = (Toolbar) this.rootView.findViewById(ResourceIds.toolbar);
        // On the tablet home activity the fragment owns its toolbar and menu, whose done item
        // saves through SettingsMenuClickListener; on any other host the activity sets the toolbar
        // up.
        if (this.activity instanceof HomeActivityTablet) {
            toolbar.setTitle(ResourceStrings.settings_heading_text_label);
            toolbar.setOnMenuItemClickListener(new SettingsMenuClickListener(this));
            toolbar.inflateMenu(ResourceMenus.settings_menu);
        } else {
            this.activity.setupToolbar(toolbar, getString(ResourceStrings.settings_heading_text_label));
        }

        // Same flag as onCreateView, so these ids are only looked up when the full layout was
        // inflated.
        if (WordDatabase.useDefaultSignature) {
            this.exampleCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_example);
            this.synonymsCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_synonyms);
            this.antonymsCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_antonyms);
            this.similarCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_similar);
            this.typeOfCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_typeof);
            this.typesCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_types);
            this.partOfCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_partof);
            this.partsCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_parts);
            this.derivedCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_derived);
            this.derivedWordCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_derived_word);
            this.americanCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_american);
            this.australasianCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_australasian);
            this.britishCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_british);
            this.canadianCheckBox = (CheckBox) this.rootView
                    .findViewById(ResourceIds.settings_checkbox_canadian);
        }

        this.underlinedCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.settings_checkbox_underlined);
        this.darkTextCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.settings_checkbox_dark_text);
        this.allowAutoRotationCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.settings_checkbox_allow_auto_rotation);
        this.blockCheckBox = (CheckBox) this.rootView
                .findViewById(ResourceIds.settings_checkbox_block);

        this.hideCheckBox = (CheckBox) this.rootView.findViewById(ResourceIds.settings_checkbox_hide);
        this.textSizeSeekBar = (SeekBar) this.rootView
                .findViewById(ResourceIds.settings_horizontal_bar_size);
        this.sampleText = (TextView) this.rootView.findViewById(ResourceIds.settings_textsize_sample);
        this.textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));

        this.bookmarkGroup = (RadioGroup) this.rootView.findViewById(ResourceIds.settings_bookmark_radiogroup);
        this.bookmarkGroup.setOnCheckedChangeListener(new BookmarkGroupListener(this));

        this.lookupClipboardCheckBox = (CheckBox) this.rootView.findViewById(ResourceIds.settings_checkbox_lookup_clipboard);

        this.themeLayout = (LinearLayout) this.rootView.findViewById(ResourceIds.setting_theme_layout);
        // Created here but attached to the theme buttons only in applySettings.
        this.themeListener = new ThemeToggleListener(this);
    }

    /**
     * checkedIndex counts the group's children from 0, matching the indexOfChild value
     * readSettings stores.
     */
    public void selectBookmark(int checkedIndex) {
        RadioButton button = (RadioButton) this.bookmarkGroup.getChildAt(checkedIndex);
        button.setChecked(true);
    }

    /**
     * Called from the tablet done menu; onPause saves again through the same readSettings.
     */
    public void save() {
        this.settingsManager.saveSettings(readSettings());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        this.rootView = inflater.inflate(WordDatabase.useDefaultSignature ?
                ResourceLayouts.screen_settings :
                ResourceLayouts.screen_settings_short,
                container, false);

        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Releases widget and preference references after the framework's own teardown.
        super.onDestroy();

        this.settingsManager = null;

        if (WordDatabase.useDefaultSignature) {
            this.exampleCheckBox = null;
            this.synonymsCheckBox = null;
            this.antonymsCheckBox = null;
            this.similarCheckBox = null;
            this.typeOfCheckBox = null;
            this.typesCheckBox = null;
            this.partOfCheckBox = null;
            this.partsCheckBox = null;
            this.derivedCheckBox = null;
            this.derivedWordCheckBox = null;
            this.americanCheckBox = null;
            this.australasianCheckBox = null;
            this.britishCheckBox = null;
            this.canadianCheckBox = null;
        }

        this.underlinedCheckBox = null;
        this.darkTextCheckBox = null;
        this.allowAutoRotationCheckBox = null;

        this.blockCheckBox = null;
        this.hideCheckBox = null;

        this.textSizeSeekBar = null;
        this.sampleText = null;

        this.bookmarkGroup = null;

        this.themeLayout = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saves whenever the fragment pauses, so leaving the screen by any route keeps the edits.
        this.settingsManager.saveSettings(readSettings());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads on every start, so the widgets show what was last stored.
        applySettings(this.settingsManager.loadSettings());
    }
}
