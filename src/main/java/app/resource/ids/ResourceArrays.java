/*
 * Gives seven names fixed int ids, 2130903040 to 2130903046, in declaration order. This range does
 * not overlap the boolean or color ids in the same package.
 */
package app.resource.ids;

public final class ResourceArrays {
    public static final int app_settings_list = 2130903040;
    public static final int search_menus_list = 2130903041;
    public static final int xref_offline_default = 2130903042;
    public static final int xref_offline_default_url = 2130903043;
    public static final int xref_online_default = 2130903044;
    public static final int xref_online_default_url = 2130903045;
    public static final int xref_online_lang = 2130903046;
}
