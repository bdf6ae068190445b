/*
 * Declares named int constants with no methods or mutable state, each fixed into the classes that
 * read it when they are compiled, so a changed value needs those classes rebuilt. Here declaration
 * order and value order agree: the first constant is 0x7f030000 and each later one is exactly one
 * higher, ending with sherlock_spinner_item at 0x7f03002f. A name's value is therefore 0x7f030000
 * plus its position counted from zero.
 */
package com.velvitia.face.blender;

public final class LayoutRes {
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    /**
     * IdRes has a constant with this same name at 0x7f06004a; both are int, so only the class
     * qualifier keeps them apart.
     */
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__list_menu_item_checkbox = 0x7f03000a;
    public static final int abs__list_menu_item_icon = 0x7f03000b;
    public static final int abs__list_menu_item_radio = 0x7f03000c;
    public static final int abs__popup_menu_item_layout = 0x7f03000d;
    public static final int abs__screen_action_bar = 0x7f03000e;
    public static final int abs__screen_action_bar_overlay = 0x7f03000f;
    public static final int abs__screen_simple = 0x7f030010;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public static final int abs__search_view = 0x7f030013;
    public static final int abs__simple_dropdown_hint = 0x7f030014;
    /**
     * The activity_ names take 0x7f030015 through 0x7f03001f; activity_main, at position 28, is
     * 0x7f03001c.
     */
    public static final int activity_banner = 0x7f030015;
    public static final int activity_cover = 0x7f030016;
    public static final int activity_credit = 0x7f030017;
    public static final int activity_facepoint = 0x7f030018;
    public static final int activity_help = 0x7f030019;
    public static final int activity_information = 0x7f03001a;
    public static final int activity_intro = 0x7f03001b;
    public static final int activity_main = 0x7f03001c;
    public static final int activity_picsel = 0x7f03001d;
    public static final int activity_process = 0x7f03001e;
    public static final int activity_select = 0x7f03001f;
    public static final int bucket = 0x7f030020;
    public static final int crop__activity_crop = 0x7f030021;
    public static final int crop__layout_done_cancel = 0x7f030022;
    public static final int dialog_share = 0x7f030023;
    public static final int dialog_share_slot = 0x7f030024;
    public static final int dialog_view = 0x7f030025;
    /**
     * fragment_cover1 to fragment_cover4 are 0x7f030026 to 0x7f030029, so fragment_cover1 + 3
     * equals fragment_cover4; adding a name between them would break that spacing.
     */
    public static final int fragment_cover1 = 0x7f030026;
    public static final int fragment_cover2 = 0x7f030027;
    public static final int fragment_cover3 = 0x7f030028;
    public static final int fragment_cover4 = 0x7f030029;
    public static final int layer_view = 0x7f03002a;
    public static final int layer_view_simple = 0x7f03002b;
    public static final int list_item_face = 0x7f03002c;
    public static final int popup_banner_view = 0x7f03002d;
    public static final int sherlock_spinner_dropdown_item = 0x7f03002e;
    public static final int sherlock_spinner_item = 0x7f03002f;
}
