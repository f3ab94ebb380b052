/*
 * Gives twelve names fixed int ids, 2131034112 to 2131034123, one higher per declaration and in
 * character-code order, so UKUStranslation, starting with capitals, takes the lowest. These are
 * ids, not the boolean values themselves.
 */
package app.resource.ids;

public final class ResourceBools {
    public static final int UKUStranslation = 2131034112;
    public static final int abc_action_bar_embed_tabs = 2131034113;
    public static final int abc_allow_stacked_button_bar = 2131034114;
    public static final int abc_config_actionMenuItemAllCaps = 2131034115;
    public static final int anagrams = 2131034116;
    public static final int audio = 2131034117;
    public static final int has_indices = 2131034118;
    public static final int is_large = 2131034119;
    public static final int is_tablet = 2131034120;
    public static final int mtrl_btn_textappearance_all_caps = 2131034121;
    public static final int selectWords = 2131034122;
    public static final int senseLinks = 2131034123;
}
