/*
 * Maps names to fixed int identifiers through public static final fields, one per name, with no
 * methods or instance state. Other code reads a field to get the number for that name, and nothing
 * here changes after the class has been initialized. Most fields are constant variables whose
 * values are written in place, while four are blank finals that the static initializer at the end
 * assigns. Values rise by exactly one from field to field in declaration order, from 2131230726 to
 * 2131230873, and the static block fills the four gaps in that run.
 */
package app.resource.ids;

/**
 * Holds only static constants, so callers read them through the class name, as in
 * DrawableResources.app_icon, without creating an instance; final stops any subclass from adding
 * to it.
 */
public final class DrawableResources {
    /**
     * First value in the run. Each later field is one greater than the field before it, so a
     * field's value is 2131230726 plus its position counted from zero. For example,
     * abc_btn_check_material at position 3 holds 2131230729.
     */
    public final static int abc_ab_share_pack_mtrl_alpha = 2131230726;

    public final static int abc_action_bar_item_background_material = 2131230727;

    public final static int abc_btn_borderless_material = 2131230728;

    public final static int abc_btn_check_material = 2131230729;

    public final static int abc_btn_check_to_on_mtrl_000 = 2131230730;

    public final static int abc_btn_check_to_on_mtrl_015 = 2131230731;

    public final static int abc_btn_colored_material = 2131230732;

    public final static int abc_btn_default_mtrl_shape = 2131230733;

    public final static int abc_btn_radio_material = 2131230734;

    public final static int abc_btn_radio_to_on_mtrl_000 = 2131230735;

    public final static int abc_btn_radio_to_on_mtrl_015 = 2131230736;

    /**
     * Digits at the end of a name such as 00001 or 00012 do not affect the value, which still
     * follows the one-step sequence from the field above.
     */
    public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

    public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

    public final static int abc_cab_background_internal_bg = 2131230739;

    public final static int abc_cab_background_top_material = 2131230740;

    public final static int abc_cab_background_top_mtrl_alpha = 2131230741;

    public final static int abc_control_background_material = 2131230742;

    public final static int abc_dialog_material_background = 2131230743;

    public final static int abc_edit_text_material = 2131230744;

    public final static int abc_ic_ab_back_material = 2131230745;

    public final static int abc_ic_arrow_drop_right_black_24dp = 2131230746;

    public final static int abc_ic_clear_material = 2131230747;

    public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

    public final static int abc_ic_go_search_api_material = 2131230749;

    public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

    public final static int abc_ic_menu_cut_mtrl_alpha = 2131230751;

    public final static int abc_ic_menu_overflow_material = 2131230752;

    public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

    public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

    public final static int abc_ic_menu_share_mtrl_alpha = 2131230755;

    public final static int abc_ic_search_api_material = 2131230756;

    public final static int abc_ic_star_black_16dp = 2131230757;

    public final static int abc_ic_star_black_36dp = 2131230758;

    public final static int abc_ic_star_black_48dp = 2131230759;

    public final static int abc_ic_star_half_black_16dp = 2131230760;

    public final static int abc_ic_star_half_black_36dp = 2131230761;

    public final static int abc_ic_star_half_black_48dp = 2131230762;

    public final static int abc_ic_voice_search_api_material = 2131230763;

    public final static int abc_item_background_holo_dark = 2131230764;

    public final static int abc_item_background_holo_light = 2131230765;

    public final static int abc_list_divider_material = 2131230766;

    public final static int abc_list_divider_mtrl_alpha = 2131230767;

    public final static int abc_list_focused_holo = 2131230768;

    public final static int abc_list_longpressed_holo = 2131230769;

    public final static int abc_list_pressed_holo_dark = 2131230770;

    public final static int abc_list_pressed_holo_light = 2131230771;

    /**
     * Because every value is distinct and consecutive, a number in this range maps back to at most
     * one name in this class.
     */
    public final static int abc_list_selector_background_transition_holo_dark = 2131230772;

    public final static int abc_list_selector_background_transition_holo_light = 2131230773;

    public final static int abc_list_selector_disabled_holo_dark = 2131230774;

    public final static int abc_list_selector_disabled_holo_light = 2131230775;

    public final static int abc_list_selector_holo_dark = 2131230776;

    public final static int abc_list_selector_holo_light = 2131230777;

    public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

    public final static int abc_popup_background_mtrl_mult = 2131230779;

    public final static int abc_ratingbar_indicator_material = 2131230780;

    public final static int abc_ratingbar_material = 2131230781;

    public final static int abc_ratingbar_small_material = 2131230782;

    public final static int abc_scrubber_control_off_mtrl_alpha = 2131230783;

    public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

    public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

    public final static int abc_scrubber_primary_mtrl_alpha = 2131230786;

    public final static int abc_scrubber_track_mtrl_alpha = 2131230787;

    public final static int abc_seekbar_thumb_material = 2131230788;

    public final static int abc_seekbar_tick_mark_material = 2131230789;

    public final static int abc_seekbar_track_material = 2131230790;

    public final static int abc_spinner_mtrl_am_alpha = 2131230791;

    public final static int abc_spinner_textfield_background_material = 2131230792;

    public final static int abc_switch_thumb_material = 2131230793;

    public final static int abc_switch_track_mtrl_alpha = 2131230794;

    public final static int abc_tab_indicator_material = 2131230795;

    public final static int abc_tab_indicator_mtrl_alpha = 2131230796;

    public final static int abc_text_cursor_material = 2131230797;

    public final static int abc_text_select_handle_left_mtrl_dark = 2131230798;

    public final static int abc_text_select_handle_left_mtrl_light = 2131230799;

    public final static int abc_text_select_handle_middle_mtrl_dark = 2131230800;

    public final static int abc_text_select_handle_middle_mtrl_light = 2131230801;

    public final static int abc_text_select_handle_right_mtrl_dark = 2131230802;

    public final static int abc_text_select_handle_right_mtrl_light = 2131230803;

    public final static int abc_textfield_activated_mtrl_alpha = 2131230804;

    public final static int abc_textfield_default_mtrl_alpha = 2131230805;

    public final static int abc_textfield_search_activated_mtrl_alpha = 2131230806;

    public final static int abc_textfield_search_default_mtrl_alpha = 2131230807;

    public final static int abc_textfield_search_material = 2131230808;

    /**
     * Every field initialized on its own line, this one included, holds a constant expression. The
     * Java compiler therefore copies the value into any class that reads it, and such classes keep
     * the old number until they are recompiled if the value here changes.
     */
    public final static int abc_vector_test = 2131230809;

    /**
     * Names from here on drop the abc_ prefix but stay in the same sequence; 2131230810 is one
     * past abc_vector_test.
     */
    public final static int app_icon = 2131230810;

    public final static int audio_icon_selector = 2131230811;

    public final static int audio_icon_selector_dark = 2131230812;

    public final static int avd_hide_password = 2131230813;

    public final static int avd_show_password = 2131230814;

    public final static int design_bottom_navigation_item_background = 2131230815;

    public final static int design_fab_background = 2131230816;

    public final static int design_ic_visibility = 2131230817;

    public final static int design_ic_visibility_off = 2131230818;

    public final static int design_password_eye = 2131230819;

    public final static int design_snackbar_background = 2131230820;

    public final static int divider_grey = 2131230821;

    public final static int grey_bg = 2131230822;

    public final static int ic_add_white_24dp = 2131230823;

    public final static int ic_arrow_back_black_24dp = 2131230824;

    public final static int ic_arrow_back_white_24dp = 2131230825;

    public final static int ic_arrow_forward_black_24dp = 2131230826;

    public final static int ic_arrow_forward_white_24dp = 2131230827;

    /**
     * Blank final with no value here. It is therefore not a constant variable, so it cannot appear
     * in a switch case label or be copied into other classes at compile time. Its value,
     * 2131230828, comes from the static block and fills the slot between
     * ic_arrow_forward_white_24dp and ic_cached_white_24dp.
     */
    public final static int ic_book_white_24dp;

    public final static int ic_cached_white_24dp = 2131230829;

    public final static int ic_clear_black_24dp = 2131230830;

    public final static int ic_clear_white_24dp = 2131230831;

    public final static int ic_close_white_24dp = 2131230832;

    public final static int ic_delete_white_24dp = 2131230833;

    public final static int ic_done_white_24dp = 2131230834;

    public final static int ic_folder_white_24dp = 2131230835;

    public final static int ic_mode_edit_white_24dp = 2131230836;

    public final static int ic_mtrl_chip_checked_black = 2131230837;

    public final static int ic_mtrl_chip_checked_circle = 2131230838;

    public final static int ic_mtrl_chip_close_circle = 2131230839;

    public final static int ic_search_white_24dp = 2131230840;

    /**
     * Also a blank final, assigned 2131230841 in the static block, which sits between
     * ic_search_white_24dp at 2131230840 and ic_share_white_24dp at 2131230842.
     */
    public final static int ic_settings_white_24dp;

    public final static int ic_share_white_24dp = 2131230842;

    public final static int ic_sort_white_24dp = 2131230843;

    /**
     * This field and the next are both blank finals. They take the consecutive values 2131230844
     * and 2131230845, between ic_sort_white_24dp at 2131230843 and mtrl_snackbar_background at
     * 2131230846.
     */
    public final static int ic_star_border_white_24dp;

    public final static int ic_star_white_24dp;

    public final static int mtrl_snackbar_background = 2131230846;

    public final static int mtrl_tabs_default_indicator = 2131230847;

    public final static int navigation_empty_icon = 2131230848;

    public final static int notification_action_background = 2131230849;

    public final static int notification_bg = 2131230850;

    public final static int notification_bg_low = 2131230851;

    public final static int notification_bg_low_normal = 2131230852;

    public final static int notification_bg_low_pressed = 2131230853;

    public final static int notification_bg_normal = 2131230854;

    public final static int notification_bg_normal_pressed = 2131230855;

    public final static int notification_icon_background = 2131230856;

    public final static int notification_template_icon_bg = 2131230857;

    public final static int notification_template_icon_low_bg = 2131230858;

    public final static int notification_tile_bg = 2131230859;

    public final static int notify_panel_notification_icon_bg = 2131230860;

    public final static int old_toggle_background = 2131230861;

    public final static int old_toggle_selector = 2131230862;

    public final static int popup_bg = 2131230863;

    public final static int rounded_border = 2131230864;

    public final static int rounded_border_textbox = 2131230865;

    public final static int search_button_background = 2131230866;

    public final static int sounds_like = 2131230867;

    public final static int textbox = 2131230868;

    public final static int toggle_background = 2131230869;

    public final static int tooltip_frame_dark = 2131230870;

    public final static int tooltip_frame_light = 2131230871;

    public final static int widget_shape_background = 2131230872;

    /**
     * Last value in the run, 2131230873, which is 147 above the first, across 148 fields. A field
     * appended after it keeps the sequence unbroken only if it holds 2131230874.
     */
    public final static int widget_shape_inner = 2131230873;

    static {
        // Runs once, when the class is initialized, before any other code can read these four
        // fields. The Java compiler requires each blank final to be assigned exactly once here, so
        // dropping or repeating a line fails compilation.
        ic_book_white_24dp = 2131230828;
        ic_settings_white_24dp = 2131230841;
        // The order of these assignments has no effect, since none reads another field. Each value
        // matches its field's place in the sequence above, so together they close the gaps at 828,
        // 841, 844 and 845.
        ic_star_border_white_24dp = 2131230844;
        ic_star_white_24dp = 2131230845;
    }
}
