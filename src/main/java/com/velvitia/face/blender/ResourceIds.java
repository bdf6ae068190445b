/*
 * Declares named int ids for style and theme resources as compile-time constants, which are
 * inlined into every class that uses them. Nothing here is computed or changed at run time.
 */
package com.velvitia.face.blender;

/**
 * Style resource ids.
 */
public final class ResourceIds {



    /**
     * Values within each group are not in numeric order, so find an id by its name.
     */
    public static final int linear_main_button = 0x7f0a0071;
    public static final int lmb_text = 0x7f0a0072;
    public static final int sep_toolbox_bottom = 0x7f0a0073;
    public static final int sep_black = 0x7f0a0069;
    public static final int sep_black_2px = 0x7f0a006b;
    public static final int sep_lblack = 0x7f0a006c;
    public static final int sep_lblack_2px = 0x7f0a006d;
    public static final int sep_top = 0x7f0a006f;
    public static final int tool_box = 0x7f0a0070;
    public static final int cover_title = 0x7f0a0075;
    public static final int sep_vertical_black = 0x7f0a006a;
    public static final int sep_gray = 0x7f0a0066;
    public static final int sep_lgray = 0x7f0a0067;
    public static final int sep_vertical_gray = 0x7f0a0068;
    public static final int sep_vertical_lblack = 0x7f0a006e;
    public static final int lin_facepoint_button = 0x7f0a0076;
    public  static final int toolbox_seekbar = 0x7f0a0074;
    
    
    /**
     * Theme and widget style ids come next, then crop screen styles, then a long block of text
     * appearance, theme and widget styles.
     */
    public static final int AppBaseTheme = 0x7f0a0006;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0a0008;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0a0009;
    public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0a000a;
    public static final int WalletFragmentDefaultStyle = 0x7f0a000b;
    public static final int Widget = 0x7f0a000c;
    public static final int Theme_IAPTheme = 0x7f0a0007;

    public static final int Crop = 0x7f0a0000;
    public static final int Crop_DoneCancelBar = 0x7f0a0001;
    public static final int Crop_ActionButton = 0x7f0a0002;
    public static final int Crop_ActionButtonText = 0x7f0a0003;
    public static final int Crop_ActionButtonText_Cancel = 0x7f0a0005;
    public static final int Crop_ActionButtonText_Done = 0x7f0a0004;
    public static final int AppTheme = 0x7f0a0065;
    public static final int Sherlock___TextAppearance_Small = 0x7f0a0052;
    public static final int Sherlock___Theme = 0x7f0a005d;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f0a005f;
    public static final int Sherlock___Theme_Light = 0x7f0a005e;
    public static final int Sherlock___Widget_ActionBar = 0x7f0a000d;

    public static final int Sherlock___Widget_ActionMode = 0x7f0a0022;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f0a002a;

    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0a0035;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f0a0032;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f0a002f;

    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0a003f;
    public static final int TextAppearance_Sherlock = 0x7f0a0056;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0a005a;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0a005c;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0a005b;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f0a0054;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0a004d;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0a004f;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f0a0057;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0a0059;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0a0058;
    public static final int TextAppearance_Sherlock_Small = 0x7f0a0053;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0a0042;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0a0045;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0a0046;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0a0043;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0a0044;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0a0049;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0a004a;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0a0047;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0a0048;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0a0055;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0a0051;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0a004b;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0a004c;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0a004e;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0a0050;
    public static final int Theme_Sherlock = 0x7f0a0060;
    public static final int Theme_Sherlock_Light = 0x7f0a0061;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0a0062;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0a0064;
    public static final int Theme_Sherlock_NoActionBar = 0x7f0a0063;
    public static final int Widget_Sherlock_ActionBar = 0x7f0a000e;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0a000f;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0a0016;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0a0019;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0a0013;
    public static final int Widget_Sherlock_ActionButton = 0x7f0a001c;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0a001e;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0a0020;
    public static final int Widget_Sherlock_ActionMode = 0x7f0a0023;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f0a002b;
    public static final int Widget_Sherlock_Button_Small = 0x7f0a002d;

    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0a0036;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f0a0010;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0a0011;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0a0012;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0a0017;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0a0018;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0a001a;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0a001b;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0a0014;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0a0015;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f0a001d;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0a001f;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0a0021;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f0a0024;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0a0025;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0a002c;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f0a002e;

    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0a0037;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0a0027;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0a0034;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0a0029;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0a0039;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0a003b;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0a003d;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0a0041;

    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0a0031;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f0a0026;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f0a0033;
    public static final int Widget_Sherlock_PopupMenu = 0x7f0a0028;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0a0038;
    public static final int Widget_Sherlock_ProgressBar = 0x7f0a003a;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0a003c;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0a0040;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0a0030;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0a003e;
}
