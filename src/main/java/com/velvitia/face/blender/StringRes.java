/*
 * Declares named int constants with no methods or mutable state, read by name from other code; as
 * constant variables their values are fixed into each class that uses them at that class's compile
 * time, so a change needs those classes rebuilt. Every value starts with 0x7f09, running from
 * crop__saving at 0x7f090000 to error_facemissing at 0x7f090094. Declaration order is
 * alphabetical, so value order has to be read from the numbers: the crop__ names, listed
 * mid-class, hold the five lowest values.
 */
package com.velvitia.face.blender;

/**
 * Final with no declared constructor; all members are static ints usable as switch case labels,
 * and action_settings and start also exist in IdRes with other values.
 */
public final class StringRes {
    /**
     * The abs__ names occupy 0x7f090025 to 0x7f090031; abs__activitychooserview_choose_application
     * (0x7f09002a) is followed in value by the two abs__shareactionprovider_ names (0x7f09002b,
     * 0x7f09002c) before the abs__searchview_ ones.
     */
    public static final int abs__action_bar_home_description = 0x7f090025;
    public static final int abs__action_bar_up_description = 0x7f090026;
    public static final int abs__action_menu_overflow_description = 0x7f090027;
    public static final int abs__action_mode_done = 0x7f090028;
    public static final int abs__activity_chooser_view_see_all = 0x7f090029;
    public static final int abs__activitychooserview_choose_application = 0x7f09002a;
    /**
     * abs__searchview_description_ values go search 0x7f09002d, query 0x7f09002e, clear
     * 0x7f09002f, submit 0x7f090030, voice 0x7f090031, so clear, listed first, is third in value.
     */
    public static final int abs__searchview_description_clear = 0x7f09002f;
    public static final int abs__searchview_description_query = 0x7f09002e;
    public static final int abs__searchview_description_search = 0x7f09002d;
    public static final int abs__searchview_description_submit = 0x7f090030;
    public static final int abs__searchview_description_voice = 0x7f090031;
    public static final int abs__shareactionprovider_share_with = 0x7f09002b;
    public static final int abs__shareactionprovider_share_with_application = 0x7f09002c;
    public static final int action_settings = 0x7f090049;
    public static final int app_name = 0x7f090032;
    /**
     * auth_client_ names take 0x7f090005 to 0x7f09000a, starting with
     * auth_client_using_bad_version_title, which is listed last of the six.
     */
    public static final int auth_client_needs_enabling_title = 0x7f090006;
    public static final int auth_client_needs_installation_title = 0x7f090007;
    public static final int auth_client_needs_update_title = 0x7f090008;
    public static final int auth_client_play_services_err_notification_msg = 0x7f090009;
    public static final int auth_client_requested_by_msg = 0x7f09000a;
    public static final int auth_client_using_bad_version_title = 0x7f090005;
    public static final int close = 0x7f09003e;
    /**
     * common_google_play_services_ names span 0x7f09000b
     * (common_google_play_services_notification_ticker) to 0x7f090021
     * (common_google_play_services_update_button); common_signin_button_text and
     * common_signin_button_text_long follow at 0x7f090022 and 0x7f090023, then
     * wallet_buy_button_place_holder at 0x7f090024.
     */
    public static final int common_google_play_services_enable_button = 0x7f090016;
    public static final int common_google_play_services_enable_text = 0x7f090015;
    public static final int common_google_play_services_enable_title = 0x7f090014;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f09000f;
    public static final int common_google_play_services_install_button = 0x7f090013;
    /**
     * The install texts for phone and tablet are adjacent, 0x7f090011 and 0x7f090012, right after
     * common_google_play_services_install_title at 0x7f090010.
     */
    public static final int common_google_play_services_install_text_phone = 0x7f090011;
    public static final int common_google_play_services_install_text_tablet = 0x7f090012;
    public static final int common_google_play_services_install_title = 0x7f090010;
    public static final int common_google_play_services_invalid_account_text = 0x7f09001c;
    public static final int common_google_play_services_invalid_account_title = 0x7f09001b;
    public static final int common_google_play_services_needs_enabling_title = 0x7f09000e;
    public static final int common_google_play_services_network_error_text = 0x7f09001a;
    public static final int common_google_play_services_network_error_title = 0x7f090019;
    public static final int common_google_play_services_notification_needs_installation_title = 0x7f09000c;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f09000d;
    public static final int common_google_play_services_notification_ticker = 0x7f09000b;
    public static final int common_google_play_services_unknown_issue = 0x7f09001d;
    public static final int common_google_play_services_unsupported_date_text = 0x7f090020;
    public static final int common_google_play_services_unsupported_text = 0x7f09001f;
    public static final int common_google_play_services_unsupported_title = 0x7f09001e;
    public static final int common_google_play_services_update_button = 0x7f090021;
    public static final int common_google_play_services_update_text = 0x7f090018;
    public static final int common_google_play_services_update_title = 0x7f090017;
    public static final int common_signin_button_text = 0x7f090022;
    public static final int common_signin_button_text_long = 0x7f090023;
    /**
     * cover1_desc to cover4_desc are consecutive, 0x7f090089 to 0x7f09008c, so cover1_desc + 3
     * equals cover4_desc while these values stay as written.
     */
    public static final int cover1_desc = 0x7f090089;
    public static final int cover2_desc = 0x7f09008a;
    public static final int cover3_desc = 0x7f09008b;
    public static final int cover4_desc = 0x7f09008c;
    public static final int credit = 0x7f090072;
    public static final int credit_btn = 0x7f090073;
    /**
     * The five crop__ names hold the lowest values, 0x7f090000 to 0x7f090004, in the order saving,
     * wait, pick_error, done, cancel; crop_save_text and crop_discard_text, with one underscore,
     * are separate at 0x7f090033 and 0x7f090034.
     */
    public static final int crop__cancel = 0x7f090004;
    public static final int crop__done = 0x7f090003;
    public static final int crop__pick_error = 0x7f090002;
    public static final int crop__saving = 0x7f090000;
    public static final int crop__wait = 0x7f090001;
    public static final int crop_discard_text = 0x7f090034;
    public static final int crop_save_text = 0x7f090033;
    public static final int done = 0x7f09004d;
    /**
     * error (0x7f090093) and error_facemissing (0x7f090094) hold the two highest values, while
     * error_try_later sits far lower at 0x7f09003c.
     */
    public static final int error = 0x7f090093;
    public static final int error_facemissing = 0x7f090094;
    public static final int error_try_later = 0x7f09003c;
    /**
     * facepoint_ names fill 0x7f09003f to 0x7f090047, beginning with facepoint_adjust_eye_title;
     * the howto_facepoint names are elsewhere, at 0x7f090090 to 0x7f090092.
     */
    public static final int facepoint_adjust_desc = 0x7f090044;
    public static final int facepoint_adjust_eye_desc = 0x7f090040;
    public static final int facepoint_adjust_eye_title = 0x7f09003f;
    public static final int facepoint_adjust_mouth_desc = 0x7f090042;
    public static final int facepoint_adjust_mouth_title = 0x7f090041;
    public static final int facepoint_adjust_title = 0x7f090043;
    public static final int facepoint_back = 0x7f090047;
    public static final int facepoint_next = 0x7f090046;
    public static final int facepoint_readjustment = 0x7f090045;
    public static final int ga_trackingId = 0x7f090048;
    public static final int go_rate = 0x7f09008e;
    public static final int howto = 0x7f090088;
    public static final int howto_facepoint = 0x7f090090;
    public static final int howto_facepoint_eye = 0x7f090091;
    public static final int howto_facepoint_mouth = 0x7f090092;
    public static final int initializing = 0x7f090039;
    /**
     * ins_accep1 and ins_accep2 are 0x7f09005a and 0x7f09005b, and ins_no1 to ins_no3 continue at
     * 0x7f09005c to 0x7f09005e, so the five ins_ values form one run.
     */
    public static final int ins_accep1 = 0x7f09005a;
    public static final int ins_accep2 = 0x7f09005b;
    public static final int ins_no1 = 0x7f09005c;
    public static final int ins_no2 = 0x7f09005d;
    public static final int ins_no3 = 0x7f09005e;
    public static final int later = 0x7f09008f;
    public static final int leaving = 0x7f090074;
    public static final int leaving_msg = 0x7f090075;
    public static final int loading = 0x7f09008d;
    /**
     * main_ names take 0x7f090053 to 0x7f090058, in value order main_recent, main_max_face_title,
     * main_max_face_text, main_top_description, main_type_camera, main_type_gallery.
     */
    public static final int main_max_face_text = 0x7f090055;
    public static final int main_max_face_title = 0x7f090054;
    public static final int main_recent = 0x7f090053;
    public static final int main_top_description = 0x7f090056;
    public static final int main_type_camera = 0x7f090057;
    public static final int main_type_gallery = 0x7f090058;
    public static final int more_app = 0x7f090060;
    public static final int multiface_crop_help = 0x7f090038;
    public static final int next = 0x7f090061;
    public static final int only_face_shape = 0x7f09004e;
    public static final int oom_desc = 0x7f090052;
    /**
     * out_of_memory (0x7f090051) is one below oom_desc (0x7f090052) although it is listed after
     * it.
     */
    public static final int out_of_memory = 0x7f090051;
    public static final int pic_tip = 0x7f09005f;
    public static final int progress_wait = 0x7f09003a;
    public static final int pstep_skip = 0x7f09004b;
    public static final int pstep_stepbystep = 0x7f09004c;
    public static final int pstep_title = 0x7f09004a;
    public static final int rate_it = 0x7f09006c;
    public static final int rate_it_btn = 0x7f09006e;
    public static final int rate_it_des = 0x7f09006d;
    public static final int runningFaceDetection = 0x7f090035;
    public static final int save = 0x7f090077;
    public static final int savingImage = 0x7f090037;
    public static final int select_face_more_need_d = 0x7f090063;
    public static final int select_face_more_need_t = 0x7f090062;
    public static final int select_inst = 0x7f090076;
    public static final int send_to = 0x7f09003d;
    public static final int share = 0x7f090064;
    public static final int share_message = 0x7f09003b;
    /**
     * share_on_twitter (0x7f090069) is one below share_on_facebook (0x7f09006a); the share_slot_
     * names before them run msg, post_summary, post_text, post_complete at 0x7f090065 to
     * 0x7f090068.
     */
    public static final int share_on_facebook = 0x7f09006a;
    public static final int share_on_twitter = 0x7f090069;
    public static final int share_slot_msg = 0x7f090065;
    public static final int share_slot_post_complete = 0x7f090068;
    public static final int share_slot_post_summary = 0x7f090066;
    public static final int share_slot_post_text = 0x7f090067;
    public static final int size = 0x7f09004f;
    /**
     * Shares its simple name with IdRes.start, which is 0x7f060025; qualify by class wherever both
     * are visible.
     */
    public static final int start = 0x7f090087;
    public static final int stm_balance = 0x7f090078;
    public static final int stm_eraser = 0x7f090079;
    public static final int stm_hsl = 0x7f09007a;
    public static final int stm_share = 0x7f09007b;
    public static final int suggestions = 0x7f09006f;
    public static final int suggestions_btn = 0x7f090071;
    public static final int suggestions_des = 0x7f090070;
    public static final int title_information = 0x7f09006b;
    /**
     * tool_balance, tool_eraser and tool_hsl are 0x7f09007c to 0x7f09007e, but tool_next_face is
     * apart at 0x7f090086, after the toolb_, undo and toolh_ values.
     */
    public static final int tool_balance = 0x7f09007c;
    public static final int tool_eraser = 0x7f09007d;
    public static final int tool_hsl = 0x7f09007e;
    public static final int tool_next_face = 0x7f090086;
    public static final int toolb_size = 0x7f09007f;
    public static final int toolb_transparent = 0x7f090080;
    /**
     * In value order toolh_hue is 0x7f090082, toolh_saturation 0x7f090083, toolh_contrast
     * 0x7f090084 and toolh_brightness 0x7f090085, the same sequence as the process_linbtn_hsl_
     * names in IdRes.
     */
    public static final int toolh_brightness = 0x7f090085;
    public static final int toolh_contrast = 0x7f090084;
    public static final int toolh_hue = 0x7f090082;
    public static final int toolh_saturation = 0x7f090083;
    public static final int transparent = 0x7f090050;
    public static final int um_error_camera_storage = 0x7f090059;
    public static final int undo = 0x7f090081;
    public static final int wallet_buy_button_place_holder = 0x7f090024;
    public static final int wallpaper = 0x7f090036;
}
