/*
 * Holds boolean resource ids as compile-time int constants. The fields are listed by name, so
 * their values run out of order: abs__split_action_bar_is_narrow is 2131492865, yet it comes after
 * 2131492869.
 */
package com.velvitia.face.blender;

/**
 * Resource ids of the boolean values.
**/
public final class BoolRes {
    public static final int abs__action_bar_embed_tabs = 2131492864;
    public static final int abs__action_bar_expanded_action_views_exclusive = 2131492866;
    public static final int abs__config_actionMenuItemAllCaps = 2131492868;
    public static final int abs__config_allowActionMenuItemTextWithIcon = 2131492869;
    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131492867;
    public static final int abs__split_action_bar_is_narrow = 2131492865;
    public static final int ga_autoActivityTracking = 2131492870;
    public static final int ga_reportUncaughtExceptions = 2131492871;
}
