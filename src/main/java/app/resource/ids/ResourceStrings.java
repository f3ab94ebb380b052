/*
 * Maps each string the code uses to the field of the same name in R.string; a field whose name has
 * no string resource stops this file compiling. Besides messages and labels, some entries are read
 * as settings rather than shown, such as the provider authority that ReferenceStore uses.
 */
package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per string the code uses, each taken from the R that aapt generates, so no value can
 * drift.
 */
public final class ResourceStrings {
    public static final int all_bookmark_confirm_message = R.string.all_bookmark_confirm_message;
    public static final int app_name = R.string.app_name;
    public static final int bookmark_confirm_message = R.string.bookmark_confirm_message;
    /**
     * cancel, confirm and ok are three distinct resources, so changing the text of one leaves the
     * other two as they were.
     */
    public static final int cancel = R.string.cancel;
    public static final int confirm = R.string.confirm;
    public static final int css_dark_file_path = R.string.css_dark_file_path;
    public static final int css_file_path = R.string.css_file_path;
    public static final int db_class = R.string.db_class;
    public static final int db_file_error_title = R.string.db_file_error_title;
    public static final int download_install_fail = R.string.download_install_fail;
    public static final int edit_references_heading_text_label = R.string.edit_references_heading_text_label;
    public static final int extract_assets_wait = R.string.extract_assets_wait;
    public static final int help_heading_text_label = R.string.help_heading_text_label;
    public static final int no_bookmark_for_delete = R.string.no_bookmark_for_delete;
    public static final int no_bookmark_for_sort = R.string.no_bookmark_for_sort;
    public static final int no_bookmark_share = R.string.no_bookmark_share;
    public static final int no_recent_share = R.string.no_recent_share;
    public static final int ok = R.string.ok;
    public static final int pref_name = R.string.pref_name;
    /**
     * ReferenceStore.providerUri reads this string on every call to build the cross-reference Uri,
     * so a changed value redirects every query, insert, update and delete made there.
     */
    public static final int provider_authority = R.string.provider_authority;
    public static final int recent_confirm_message = R.string.recent_confirm_message;
    public static final int search_hint = R.string.search_hint;
    public static final int search_options_heading_text_label = R.string.search_options_heading_text_label;
    public static final int search_provider = R.string.search_provider;
    public static final int settings_heading_text_label = R.string.settings_heading_text_label;
    public static final int splash_copyright_label = R.string.splash_copyright_label;
}
