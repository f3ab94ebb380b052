/*
 * Maps each layout name the code uses to the field of the same name in R.layout, so callers refer
 * to layouts through this class rather than through R directly. Each field here must name an
 * existing layout resource, or this file stops compiling.
 */
package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per layout the code uses, each taken from the R that aapt generates, so no value can
 * drift.
 */
public final class ResourceLayouts {
    public static final int bookmark_recent_base_layout = R.layout.bookmark_recent_base_layout;
    public static final int bookmark_recent_list_layout = R.layout.bookmark_recent_list_layout;
    public static final int dialog_pron = R.layout.dialog_pron;
    public static final int edit_bookmark_list_layout = R.layout.edit_bookmark_list_layout;
    public static final int edit_references_list_layout = R.layout.edit_references_list_layout;
    /**
     * Phone and tablet home screens are separate resources with separate ids; this class holds
     * both and leaves the choice between them to its callers.
     */
    public static final int home_layout = R.layout.home_layout;
    public static final int home_layout_tablet = R.layout.home_layout_tablet;
    public static final int list_layout = R.layout.list_layout;
    public static final int preparing_layout = R.layout.preparing_layout;
    public static final int references_list_layout = R.layout.references_list_layout;
    public static final int screen_bookmarks = R.layout.screen_bookmarks;
    public static final int screen_description = R.layout.screen_description;
    public static final int screen_edit_references = R.layout.screen_edit_references;
    public static final int screen_help = R.layout.screen_help;
    public static final int screen_recent = R.layout.screen_recent;
    public static final int screen_search = R.layout.screen_search;
    public static final int screen_search_for_activity_view = R.layout.screen_search_for_activity_view;
    public static final int screen_search_options = R.layout.screen_search_options;
    /**
     * The full and short settings screens are separate resources, so editing one layout file
     * leaves the other unchanged.
     */
    public static final int screen_settings = R.layout.screen_settings;
    public static final int screen_settings_short = R.layout.screen_settings_short;
    public static final int screen_splash = R.layout.screen_splash;
    public static final int screen_webview = R.layout.screen_webview;
    public static final int search_layout = R.layout.search_layout;
    public static final int search_list_header = R.layout.search_list_header;
    public static final int search_list_layout = R.layout.search_list_layout;
    public static final int tablet_description_fragment = R.layout.tablet_description_fragment;
    /**
     * The three widget layouts follow. Renaming a field here does not rename the layout file,
     * which must keep the name used on the right.
     */
    public static final int widget_random_common_word = R.layout.widget_random_common_word;
    public static final int widget_random_word = R.layout.widget_random_word;
    public static final int widget_search = R.layout.widget_search;
}
