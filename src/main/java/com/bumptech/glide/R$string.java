/*
 * Maps each string name to a fixed int constant, with only static final fields, no methods and no
 * shared mutable state. As with any compile-time constant, other classes that read a field get the
 * number copied in when they are compiled.
 */
package com.bumptech.glide;

/**
 * Every field is public and static, so any class can read these values without creating an
 * instance.
 */
public final class R$string {
    /**
     * Values share the upper sixteen bits 0x7f13 and climb by one per line from 0x7f130002 to
     * 0x7f13001c across the abc_ entries.
     */
    public static final int abc_action_bar_home_description = 0x7f130002;
    public static final int abc_action_bar_up_description = 0x7f130003;
    public static final int abc_action_menu_overflow_description = 0x7f130004;
    public static final int abc_action_mode_done = 0x7f130005;
    public static final int abc_activity_chooser_view_see_all = 0x7f130006;
    public static final int abc_activitychooserview_choose_application = 0x7f130007;
    public static final int abc_capital_off = 0x7f130008;
    public static final int abc_capital_on = 0x7f130009;
    public static final int abc_menu_alt_shortcut_label = 0x7f13000a;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f13000b;
    public static final int abc_menu_delete_shortcut_label = 0x7f13000c;
    public static final int abc_menu_enter_shortcut_label = 0x7f13000d;
    public static final int abc_menu_function_shortcut_label = 0x7f13000e;
    public static final int abc_menu_meta_shortcut_label = 0x7f13000f;
    public static final int abc_menu_shift_shortcut_label = 0x7f130010;
    public static final int abc_menu_space_shortcut_label = 0x7f130011;
    public static final int abc_menu_sym_shortcut_label = 0x7f130012;
    public static final int abc_prepend_shortcut_label = 0x7f130013;
    public static final int abc_search_hint = 0x7f130014;
    public static final int abc_searchview_description_clear = 0x7f130015;
    public static final int abc_searchview_description_query = 0x7f130016;
    public static final int abc_searchview_description_search = 0x7f130017;
    public static final int abc_searchview_description_submit = 0x7f130018;
    public static final int abc_searchview_description_voice = 0x7f130019;
    public static final int abc_shareactionprovider_share_with = 0x7f13001a;
    public static final int abc_shareactionprovider_share_with_application = 0x7f13001b;
    public static final int abc_toolbar_collapse_description = 0x7f13001c;
    /**
     * The run breaks here: 0x7f130291 and then 0x7f1302a7 follow with gaps. Ordering by value
     * still matches the field order, but the numbers are no longer consecutive, so no field can be
     * found by adding an offset to another.
     */
    public static final int search_menu_title = 0x7f130291;
    public static final int status_bar_notification_info_overflow = 0x7f1302a7;
}
