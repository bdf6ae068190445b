/*
 * Declares named int constants with no methods and no mutable state; other code reads them by
 * name. Each is a static final int with a constant initializer, so its value is fixed into every
 * class that reads it when that class is compiled, and a change here reaches those classes only
 * after they are rebuilt. Every value starts with 0x7f06, from changing at 0x7f060000 up to
 * action_settings at 0x7f0600cc. Names are declared alphabetically, not by value, so neighbouring
 * lines seldom hold neighbouring numbers.
 */
package com.velvitia.face.blender;

/**
 * Declared final so it cannot be subclassed, and it has no explicit constructor, so the compiler
 * supplies a public no-argument one, though every member is static and needs no instance. Being
 * constant expressions, the fields are valid as case labels in a switch on an int.
 */
public final class IdRes {
	/**
	 * The abs__ names span 0x7f06002f (abs__home) to 0x7f060056 (abs__search_voice_btn), but
	 * alphabetical order scrambles them: abs__action_bar is 0x7f060045 while the following name,
	 * abs__action_bar_container, is one lower at 0x7f060044.
	 */
	public static final int abs__action_bar = 0x7f060045;
	public static final int abs__action_bar_container = 0x7f060044;
	public static final int abs__action_bar_subtitle = 0x7f060036;
	public static final int abs__action_bar_title = 0x7f060035;
	public static final int abs__action_context_bar = 0x7f060046;
	public static final int abs__action_menu_divider = 0x7f060031;
	public static final int abs__action_menu_presenter = 0x7f060032;
	/**
	 * LayoutRes declares a constant with this same name set to 0x7f030006; both are plain int, so
	 * the compiler will not flag one passed where the other was meant, and only the class
	 * qualifier tells them apart.
	 */
	public static final int abs__action_mode_bar = 0x7f06004a;
	public static final int abs__action_mode_bar_stub = 0x7f060049;
	public static final int abs__action_mode_close_button = 0x7f060039;
	public static final int abs__activity_chooser_view_content = 0x7f06003a;
	public static final int abs__checkbox = 0x7f060041;
	public static final int abs__content = 0x7f060047;
	public static final int abs__default_activity_button = 0x7f06003d;
	public static final int abs__expand_activities_button = 0x7f06003b;
	public static final int abs__home = 0x7f06002f;
	public static final int abs__icon = 0x7f06003f;
	public static final int abs__image = 0x7f06003c;
	public static final int abs__imageButton = 0x7f060037;
	public static final int abs__list_item = 0x7f06003e;
	public static final int abs__progress_circular = 0x7f060033;
	public static final int abs__progress_horizontal = 0x7f060034;
	public static final int abs__radio = 0x7f060042;
	/**
	 * abs__search_bar is 0x7f06004c and abs__search_badge 0x7f06004d, yet abs__search_close_btn
	 * (0x7f060053) and abs__search_go_btn (0x7f060055) have abs__submit_area (0x7f060054) between
	 * them.
	 */
	public static final int abs__search_badge = 0x7f06004d;
	public static final int abs__search_bar = 0x7f06004c;
	public static final int abs__search_button = 0x7f06004e;
	public static final int abs__search_close_btn = 0x7f060053;
	public static final int abs__search_edit_frame = 0x7f06004f;
	public static final int abs__search_go_btn = 0x7f060055;
	public static final int abs__search_mag_icon = 0x7f060050;
	public static final int abs__search_plate = 0x7f060051;
	public static final int abs__search_src_text = 0x7f060052;
	public static final int abs__search_voice_btn = 0x7f060056;
	public static final int abs__shortcut = 0x7f060043;
	public static final int abs__split_action_bar = 0x7f060048;
	public static final int abs__submit_area = 0x7f060054;
	public static final int abs__textButton = 0x7f060038;
	public static final int abs__title = 0x7f060040;
	public static final int abs__up = 0x7f060030;
	/**
	 * Holds the highest value in this class, 0x7f0600cc; StringRes has its own action_settings at
	 * 0x7f090049, so write IdRes.action_settings wherever both classes are in scope.
	 */
	public static final int action_settings = 0x7f0600cc;
	public static final int always = 0x7f060001;
	public static final int alwaysScroll = 0x7f060018;
	/**
	 * The three banner_ constants follow directly after the last abs__ value, numbered in reverse
	 * of their listing: banner_tv_title 0x7f060057, banner_tv_close 0x7f060058, banner_iv_base
	 * 0x7f060059.
	 */
	public static final int banner_iv_base = 0x7f060059;
	public static final int banner_tv_close = 0x7f060058;
	public static final int banner_tv_title = 0x7f060057;
	public static final int book_now = 0x7f060013;
	public static final int bottom = 0x7f06001a;
	public static final int btn_cancel = 0x7f0600b9;
	public static final int btn_done = 0x7f0600ba;
	public static final int buyButton = 0x7f06000d;
	public static final int buy_now = 0x7f060012;
	public static final int buy_with_google = 0x7f060011;
	/**
	 * Fourteen names share 0x7f060019 to 0x7f060026: top, bottom, left and right first, then
	 * center_vertical, fill_vertical, center_horizontal, fill_horizontal, center, fill,
	 * clip_vertical, clip_horizontal, start and end in that order.
	 */
	public static final int center = 0x7f060021;
	public static final int center_horizontal = 0x7f06001f;
	public static final int center_vertical = 0x7f06001d;
	/**
	 * Lowest value in the class, 0x7f060000; always, never, none and normal take the next four
	 * values, 0x7f060001 to 0x7f060004.
	 */
	public static final int changing = 0x7f060000;
	public static final int classic = 0x7f060014;
	public static final int clip_horizontal = 0x7f060024;
	public static final int clip_vertical = 0x7f060023;
	/**
	 * cover_iv_pg1 to cover_iv_pg4 are consecutive, 0x7f06005c to 0x7f06005f, so cover_iv_pg1 + 2
	 * equals cover_iv_pg3; that arithmetic holds only while the four values stay as written.
	 * cover_pager and cover_tv_next sit just before them at 0x7f06005a and 0x7f06005b.
	 */
	public static final int cover_iv_pg1 = 0x7f06005c;
	public static final int cover_iv_pg2 = 0x7f06005d;
	public static final int cover_iv_pg3 = 0x7f06005e;
	public static final int cover_iv_pg4 = 0x7f06005f;
	public static final int cover_pager = 0x7f06005a;
	public static final int cover_tv_next = 0x7f06005b;
	public static final int credit_tv = 0x7f060060;
	public static final int crop_image = 0x7f0600b8;
	public static final int dialog_share_et = 0x7f0600bb;
	public static final int dialog_share_facebook = 0x7f0600bc;
	public static final int dialog_share_twitter = 0x7f0600bd;
	/**
	 * listMode, tabMode, useLogo, showHome, homeAsUp, showTitle, showCustom and disableHome occupy
	 * 0x7f060027 to 0x7f06002e in that order, ending one below abs__home.
	 */
	public static final int disableHome = 0x7f06002e;
	public static final int disabled = 0x7f060017;
	public static final int done_cancel_bar = 0x7f0600b7;
	/**
	 * The dv_ names fill 0x7f0600be to 0x7f0600c5, starting with dv_lin_main and ending with
	 * dv_btn_okcancel_cancel; dv_btn_okcancel_ok (0x7f0600c4) is one below its cancel partner
	 * although it is listed after it.
	 */
	public static final int dv_btn_ok_only = 0x7f0600c2;
	public static final int dv_btn_okcancel_cancel = 0x7f0600c5;
	public static final int dv_btn_okcancel_ok = 0x7f0600c4;
	public static final int dv_lin_main = 0x7f0600be;
	public static final int dv_lin_ok_only = 0x7f0600c1;
	public static final int dv_lin_okcancel = 0x7f0600c3;
	public static final int dv_tv_message = 0x7f0600c0;
	public static final int dv_tv_title = 0x7f0600bf;
	/**
	 * edit_query, at 0x7f06004b, lies inside the abs__ span, between abs__action_mode_bar
	 * (0x7f06004a) and abs__search_bar (0x7f06004c).
	 */
	public static final int edit_query = 0x7f06004b;
	public static final int end = 0x7f060026;
	/**
	 * facepoint_ values run from 0x7f060061 (facepoint_lin_title) to 0x7f060071
	 * (facepoint_lin_advertise), with 0x7f06006f and 0x7f060070 taken by process_pb_center and
	 * process_tv_progress rather than by facepoint_ names.
	 */
	public static final int facepoint_iv = 0x7f060067;
	public static final int facepoint_iv_top_help = 0x7f060066;
	public static final int facepoint_iv_top_icon = 0x7f060062;
	public static final int facepoint_lin_advertise = 0x7f060071;
	public static final int facepoint_lin_progress = 0x7f06006e;
	public static final int facepoint_lin_title = 0x7f060061;
	public static final int facepoint_lin_toolbox = 0x7f060068;
	public static final int facepoint_lin_top_text = 0x7f060063;
	public static final int facepoint_linbtn_cancel = 0x7f060069;
	public static final int facepoint_linbtn_ok = 0x7f06006b;
	public static final int facepoint_touchpad = 0x7f06006d;
	public static final int facepoint_tv_cancel = 0x7f06006a;
	public static final int facepoint_tv_ok = 0x7f06006c;
	public static final int facepoint_tv_top_desc = 0x7f060065;
	public static final int facepoint_tv_top_title = 0x7f060064;
	public static final int fill = 0x7f060022;
	public static final int fill_horizontal = 0x7f060020;
	public static final int fill_vertical = 0x7f06001e;
	public static final int footer_pb_loading = 0x7f0600c6;
	public static final int footer_tv_name = 0x7f0600c7;
	public static final int fun_lin_title = 0x7f06007d;
	public static final int grayscale = 0x7f060015;
	/**
	 * help_ (0x7f060072 to 0x7f060074), infor_ (0x7f060075, 0x7f060076) and main_ (0x7f060077 to
	 * 0x7f06007c) follow the facepoint_ block in that order, then fun_lin_title at 0x7f06007d and
	 * the two picsel_ names.
	 */
	public static final int help_iv_image = 0x7f060073;
	public static final int help_tv_desc = 0x7f060072;
	public static final int help_tv_ok = 0x7f060074;
	public static final int holo_dark = 0x7f060008;
	public static final int holo_light = 0x7f060009;
	public static final int homeAsUp = 0x7f06002b;
	public static final int hybrid = 0x7f060007;
	public static final int infor_btn_credits = 0x7f060076;
	public static final int infor_btn_rateit = 0x7f060075;
	public static final int left = 0x7f06001b;
	public static final int listMode = 0x7f060027;
	public static final int listface_iv = 0x7f0600c8;
	public static final int listface_tv = 0x7f0600c9;
	public static final int main_btn_start = 0x7f060079;
	public static final int main_iv_help = 0x7f060077;
	public static final int main_iv_information = 0x7f060078;
	public static final int main_lin_advertise = 0x7f06007c;
	public static final int main_lin_moreapp = 0x7f06007b;
	public static final int main_lin_moreapp_header = 0x7f06007a;
	public static final int match_parent = 0x7f06000f;
	public static final int monochrome = 0x7f060016;
	public static final int never = 0x7f060002;
	public static final int none = 0x7f060003;
	public static final int normal = 0x7f060004;
	public static final int picsel_tv_camera = 0x7f06007e;
	public static final int picsel_tv_gallery = 0x7f06007f;
	public static final int popupbanner_iv = 0x7f0600ca;
	public static final int popupbanner_tv = 0x7f0600cb;
	/**
	 * process_ names fill 0x7f060080 to 0x7f0600b0, except process_pb_center and
	 * process_tv_progress, which sit at 0x7f06006f and 0x7f060070 among the facepoint_ values.
	 */
	public static final int process_btn_hs_skip = 0x7f0600a6;
	public static final int process_btn_hs_step = 0x7f0600a7;
	public static final int process_cb_shapeonly = 0x7f06008e;
	public static final int process_iv_ok_circle = 0x7f0600aa;
	public static final int process_iv_top_back = 0x7f060082;
	public static final int process_iv_top_revert = 0x7f060081;
	public static final int process_iv_top_share = 0x7f060086;
	public static final int process_lin_advertise = 0x7f0600b0;
	public static final int process_lin_balance_toolbox = 0x7f06008f;
	public static final int process_lin_balancebox = 0x7f06008d;
	public static final int process_lin_erasebox = 0x7f0600a8;
	public static final int process_lin_eraser_toolbox = 0x7f060093;
	public static final int process_lin_hsl_toolbox = 0x7f06009a;
	public static final int process_lin_hslbox = 0x7f0600ab;
	public static final int process_lin_progress = 0x7f0600af;
	public static final int process_lin_share_toolbox = 0x7f0600a1;
	public static final int process_lin_sharebox = 0x7f0600ae;
	public static final int process_lin_stepbox = 0x7f0600a5;
	public static final int process_lin_title = 0x7f060080;
	public static final int process_lin_toolbox = 0x7f060088;
	public static final int process_lin_top_text = 0x7f060084;
	public static final int process_linbtn_balance_cancel = 0x7f060090;
	public static final int process_linbtn_balance_ok = 0x7f060092;
	public static final int process_linbtn_base_balance = 0x7f060089;
	public static final int process_linbtn_base_eraser = 0x7f06008a;
	public static final int process_linbtn_base_hsl = 0x7f06008b;
	public static final int process_linbtn_base_next = 0x7f06008c;
	/**
	 * process_linbtn_eraser_cancel is 0x7f060094, then _size 0x7f060095, _transparent 0x7f060096,
	 * _undo 0x7f060097, process_tv_eraser_undo 0x7f060098 and process_linbtn_eraser_ok 0x7f060099,
	 * so the ok name is listed second but numbered last.
	 */
	public static final int process_linbtn_eraser_cancel = 0x7f060094;
	public static final int process_linbtn_eraser_ok = 0x7f060099;
	public static final int process_linbtn_eraser_size = 0x7f060095;
	public static final int process_linbtn_eraser_transparent = 0x7f060096;
	public static final int process_linbtn_eraser_undo = 0x7f060097;
	/**
	 * In value order the process_linbtn_hsl_ names go cancel 0x7f06009b, hue 0x7f06009c,
	 * saturation 0x7f06009d, contrast 0x7f06009e, brightness 0x7f06009f and ok 0x7f0600a0, unlike
	 * the alphabetical listing that puts brightness first.
	 */
	public static final int process_linbtn_hsl_brightness = 0x7f06009f;
	public static final int process_linbtn_hsl_cancel = 0x7f06009b;
	public static final int process_linbtn_hsl_contrast = 0x7f06009e;
	public static final int process_linbtn_hsl_hue = 0x7f06009c;
	public static final int process_linbtn_hsl_ok = 0x7f0600a0;
	public static final int process_linbtn_hsl_saturation = 0x7f06009d;
	public static final int process_linbtn_share_cancel = 0x7f0600a2;
	public static final int process_linbtn_share_save = 0x7f0600a3;
	public static final int process_linbtn_share_share = 0x7f0600a4;
	public static final int process_pb_center = 0x7f06006f;
	public static final int process_seekbar_balance = 0x7f060091;
	public static final int process_seekbar_erase = 0x7f0600a9;
	public static final int process_seekbar_hsl = 0x7f0600ac;
	public static final int process_surface = 0x7f060087;
	public static final int process_tv_eraser_undo = 0x7f060098;
	public static final int process_tv_hsl = 0x7f0600ad;
	public static final int process_tv_progress = 0x7f060070;
	public static final int process_tv_top_desc = 0x7f060085;
	public static final int process_tv_top_title_single = 0x7f060083;
	public static final int production = 0x7f06000a;
	public static final int right = 0x7f06001c;
	public static final int sandbox = 0x7f06000b;
	public static final int satellite = 0x7f060005;
	/**
	 * select_ names take 0x7f0600b1 to 0x7f0600b6; after them come done_cancel_bar, crop_image,
	 * btn_cancel, btn_done and the three dialog_share_ names at 0x7f0600b7 to 0x7f0600bd.
	 */
	public static final int select_btn_start = 0x7f0600b4;
	public static final int select_grid_hist = 0x7f0600b5;
	public static final int select_lin_advertise = 0x7f0600b6;
	public static final int select_lin_title = 0x7f0600b1;
	public static final int select_listview_faces = 0x7f0600b2;
	public static final int select_tv_instruction = 0x7f0600b3;
	public static final int selectionDetails = 0x7f06000e;
	public static final int showCustom = 0x7f06002d;
	public static final int showHome = 0x7f06002a;
	public static final int showTitle = 0x7f06002c;
	public static final int start = 0x7f060025;
	public static final int strict_sandbox = 0x7f06000c;
	public static final int tabMode = 0x7f060028;
	public static final int terrain = 0x7f060006;
	public static final int top = 0x7f060019;
	public static final int useLogo = 0x7f060029;
	public static final int wrap_content = 0x7f060010;
}
