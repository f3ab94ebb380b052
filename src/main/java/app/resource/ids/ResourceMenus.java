package app.resource.ids;

import com.fenvezo.android.wordweb.R;

/**
 * One int per menu the code uses, each taken from the R that aapt generates, so no value can
 * drift.
 */
public final class ResourceMenus {
    public static final int bookmark_menu = R.menu.bookmark_menu;
    public static final int description_menu = R.menu.description_menu;
    public static final int edit_references_menu = R.menu.edit_references_menu;
    public static final int edit_sort_bookmark_menu = R.menu.edit_sort_bookmark_menu;
    public static final int main_lookup_menu = R.menu.main_lookup_menu;
    public static final int recent_menu = R.menu.recent_menu;
    public static final int settings_menu = R.menu.settings_menu;
    public static final int tablet_main_lookup_menu = R.menu.tablet_main_lookup_menu;
    public static final int tablet_main_search_menu = R.menu.tablet_main_search_menu;
    public static final int webview_menu = R.menu.webview_menu;
}
