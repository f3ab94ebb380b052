/*
 * Gives each color name in the program a fixed int id, with no state or behaviour beyond these
 * constants. Every field is a static final int set from a literal, so the Java compiler copies the
 * value into each class that reads it, and a changed value reaches those classes only once they
 * are recompiled. The 167 ids run without gaps or repeats from 2131099648 to 2131099814, rising by
 * one per declaration. The names are declared in character-code order, and that order decides
 * where each id falls.
 */
package app.resource.ids;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance holds nothing and the constants are read through the class
 * name, for example ColorIds.white.
 */
public final class ColorIds {
    /**
     * Names compare by character code, and capital C (0x43) comes before every lowercase letter
     * (0x61 and up), so the three names starting with Color take the lowest ids, 2131099648 to
     * 2131099650, ahead of the abc_ entries.
     */
    public static final int ColorAccent = 2131099648;
    public static final int ColorPrimary = 2131099649;
    public static final int ColorPrimaryDark = 2131099650;
    /**
     * The abc_ group spans 24 ids, 2131099651 to 2131099674. Where a name comes in _dark and
     * _light forms, the dark one sorts first, so the light id is the dark id plus one, as with
     * 2131099651 and 2131099652. That link comes only from ordering; the two are separate
     * constants.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099651;
    public static final int abc_background_cache_hint_selector_material_light = 2131099652;
    public static final int abc_btn_colored_borderless_text_material = 2131099653;
    public static final int abc_btn_colored_text_material = 2131099654;
    public static final int abc_color_highlight_material = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_input_method_navigation_guard = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    /**
     * A bare name sorts before names that extend it, so abc_search_url_text gets 2131099663 and
     * its _normal, _pressed and _selected forms follow at 2131099664 to 2131099666.
     */
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    public static final int audio_icon_color = 2131099677;
    public static final int audio_icon_color_dark = 2131099678;
    public static final int background_floating_material_dark = 2131099679;
    public static final int background_floating_material_light = 2131099680;
    public static final int background_material_dark = 2131099681;
    public static final int background_material_light = 2131099682;
    /**
     * Digits in names compare as characters, so base10 precedes base30 here, and the same rule
     * orders the numbered material_ names further down.
     */
    public static final int base10 = 2131099683;
    public static final int base30 = 2131099684;
    public static final int black = 2131099685;
    public static final int bright_foreground_disabled_material_dark = 2131099686;
    public static final int bright_foreground_disabled_material_light = 2131099687;
    public static final int bright_foreground_inverse_material_dark = 2131099688;
    public static final int bright_foreground_inverse_material_light = 2131099689;
    public static final int bright_foreground_material_dark = 2131099690;
    public static final int bright_foreground_material_light = 2131099691;
    public static final int button_material_dark = 2131099692;
    public static final int button_material_light = 2131099693;
    public static final int cardview_dark_background = 2131099694;
    public static final int cardview_light_background = 2131099695;
    public static final int cardview_shadow_end_color = 2131099696;
    public static final int cardview_shadow_start_color = 2131099697;
    /**
     * Because dark sorts between blue and indigo, the dark forms sit inside this group instead of
     * beside their base names. color_primary_blue is 2131099698 and color_primary_dark_blue is
     * 2131099700, two apart, while color_primary_indigo at 2131099704 comes after
     * color_primary_dark_indigo at 2131099702. No fixed offset links a color to its dark form.
     */
    public static final int color_primary_blue = 2131099698;
    public static final int color_primary_bluegrey = 2131099699;
    public static final int color_primary_dark_blue = 2131099700;
    public static final int color_primary_dark_bluegrey = 2131099701;
    public static final int color_primary_dark_indigo = 2131099702;
    public static final int color_primary_dark_teal = 2131099703;
    public static final int color_primary_indigo = 2131099704;
    public static final int color_primary_teal = 2131099705;
    public static final int dark_background = 2131099706;
    public static final int dark_grey = 2131099707;
    /**
     * The design_ group covers 13 ids, 2131099708 to 2131099720. The fab names sort by their next
     * word, so shadow_end, shadow_mid and shadow_start all come before any stroke entry.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099708;
    public static final int design_default_color_primary = 2131099709;
    public static final int design_default_color_primary_dark = 2131099710;
    public static final int design_error = 2131099711;
    public static final int design_fab_shadow_end_color = 2131099712;
    public static final int design_fab_shadow_mid_color = 2131099713;
    public static final int design_fab_shadow_start_color = 2131099714;
    public static final int design_fab_stroke_end_inner_color = 2131099715;
    public static final int design_fab_stroke_end_outer_color = 2131099716;
    public static final int design_fab_stroke_top_inner_color = 2131099717;
    public static final int design_fab_stroke_top_outer_color = 2131099718;
    public static final int design_snackbar_background_color = 2131099719;
    public static final int design_tint_password_toggle = 2131099720;
    public static final int dim_foreground_disabled_material_dark = 2131099721;
    public static final int dim_foreground_disabled_material_light = 2131099722;
    public static final int dim_foreground_material_dark = 2131099723;
    public static final int dim_foreground_material_light = 2131099724;
    public static final int error_color_material_dark = 2131099725;
    public static final int error_color_material_light = 2131099726;
    public static final int foreground_material_dark = 2131099727;
    public static final int foreground_material_light = 2131099728;
    public static final int grey = 2131099729;
    public static final int grey_divider = 2131099730;
    public static final int header_panel_background = 2131099731;
    public static final int header_panel_background_dark = 2131099732;
    public static final int highlighted_text_material_dark = 2131099733;
    public static final int highlighted_text_material_light = 2131099734;
    public static final int light_grey = 2131099735;
    /**
     * Suffix numbers are not in numeric order: material_grey_300 is 2131099742, material_grey_50
     * is 2131099743 and material_grey_600 is 2131099744, because the 5 is compared with the 3 and
     * the 6 as a single character. Code cannot rely on id order to follow the number in the name.
     */
    public static final int material_blue_grey_800 = 2131099736;
    public static final int material_blue_grey_900 = 2131099737;
    public static final int material_blue_grey_950 = 2131099738;
    public static final int material_deep_teal_200 = 2131099739;
    public static final int material_deep_teal_500 = 2131099740;
    public static final int material_grey_100 = 2131099741;
    public static final int material_grey_300 = 2131099742;
    public static final int material_grey_50 = 2131099743;
    public static final int material_grey_600 = 2131099744;
    public static final int material_grey_800 = 2131099745;
    public static final int material_grey_850 = 2131099746;
    public static final int material_grey_900 = 2131099747;
    public static final int mid_grey = 2131099748;
    /**
     * The mtrl_ group, 26 ids from 2131099749 to 2131099774, is the largest run sharing one
     * prefix. Here too mtrl_tabs_icon_color_selector precedes its _colored form because the
     * shorter name sorts first.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099749;
    public static final int mtrl_bottom_nav_item_tint = 2131099750;
    public static final int mtrl_btn_bg_color_disabled = 2131099751;
    public static final int mtrl_btn_bg_color_selector = 2131099752;
    public static final int mtrl_btn_ripple_color = 2131099753;
    public static final int mtrl_btn_stroke_color_selector = 2131099754;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099755;
    public static final int mtrl_btn_text_color_disabled = 2131099756;
    public static final int mtrl_btn_text_color_selector = 2131099757;
    public static final int mtrl_btn_transparent_bg_color = 2131099758;
    public static final int mtrl_chip_background_color = 2131099759;
    public static final int mtrl_chip_close_icon_tint = 2131099760;
    public static final int mtrl_chip_ripple_color = 2131099761;
    public static final int mtrl_chip_text_color = 2131099762;
    public static final int mtrl_fab_ripple_color = 2131099763;
    public static final int mtrl_scrim_color = 2131099764;
    public static final int mtrl_tabs_colored_ripple_color = 2131099765;
    public static final int mtrl_tabs_icon_color_selector = 2131099766;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099767;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099768;
    public static final int mtrl_tabs_ripple_color = 2131099769;
    public static final int mtrl_text_btn_text_color_selector = 2131099770;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099771;
    public static final int mtrl_textinput_disabled_color = 2131099772;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099773;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099774;
    public static final int note_text = 2131099775;
    public static final int notification_action_color_filter = 2131099776;
    public static final int notification_icon_bg_color = 2131099777;
    public static final int notification_material_background_media_default_color = 2131099778;
    public static final int offwhite = 2131099779;
    /**
     * Each _dark name here is again one below its _light partner, for example
     * primary_material_dark 2131099782 and primary_material_light 2131099783. The
     * primary_dark_material_ pair comes first because dark sorts before material.
     */
    public static final int primary_dark_material_dark = 2131099780;
    public static final int primary_dark_material_light = 2131099781;
    public static final int primary_material_dark = 2131099782;
    public static final int primary_material_light = 2131099783;
    public static final int primary_text_default_material_dark = 2131099784;
    public static final int primary_text_default_material_light = 2131099785;
    public static final int primary_text_disabled_material_dark = 2131099786;
    public static final int primary_text_disabled_material_light = 2131099787;
    public static final int ripple_material_dark = 2131099788;
    public static final int ripple_material_light = 2131099789;
    public static final int search_box_background = 2131099790;
    public static final int search_box_background_dark = 2131099791;
    public static final int secondary_text_default_material_dark = 2131099792;
    public static final int secondary_text_default_material_light = 2131099793;
    public static final int secondary_text_disabled_material_dark = 2131099794;
    public static final int secondary_text_disabled_material_light = 2131099795;
    public static final int splash_background = 2131099796;
    public static final int switch_thumb_disabled_material_dark = 2131099797;
    public static final int switch_thumb_disabled_material_light = 2131099798;
    public static final int switch_thumb_material_dark = 2131099799;
    public static final int switch_thumb_material_light = 2131099800;
    public static final int switch_thumb_normal_material_dark = 2131099801;
    public static final int switch_thumb_normal_material_light = 2131099802;
    /**
     * The underscore (0x5F) sorts before s (0x73), so tab_blue, tab_indigo and tab_teal,
     * 2131099803 to 2131099805, come before tabs_selection_color at 2131099806.
     */
    public static final int tab_blue = 2131099803;
    public static final int tab_indigo = 2131099804;
    public static final int tab_teal = 2131099805;
    public static final int tabs_selection_color = 2131099806;
    public static final int tooltip_background_dark = 2131099807;
    public static final int tooltip_background_light = 2131099808;
    public static final int transparent = 2131099809;
    public static final int very_dark_grey = 2131099810;
    public static final int verylight_grey = 2131099811;
    /**
     * As the shorter name, white (2131099812) precedes white70 (2131099813). The last constant,
     * wordtype_selector_background at 2131099814, holds the highest id, still far below the int
     * maximum of 2147483647.
     */
    public static final int white = 2131099812;
    public static final int white70 = 2131099813;
    public static final int wordtype_selector_background = 2131099814;
}
