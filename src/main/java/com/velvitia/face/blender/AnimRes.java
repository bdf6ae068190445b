/*
 * Keeps the int ids of animation resources as constants. Each field is a static final int with a
 * literal value, so Java copies the number into every class that reads it at compile time. The
 * fifteen fields run from 2130968576 to 2130968590 with no gaps, in the order listed.
 */
package com.velvitia.face.blender;

/**
 * Resource ids of the animations.
**/
public final class AnimRes {
    public static final int anim_down_in = 2130968576;
    public static final int anim_down_out = 2130968577;
    public static final int anim_fade_in = 2130968578;
    public static final int anim_fade_out = 2130968579;
    public static final int anim_left_in = 2130968580;
    public static final int anim_left_out = 2130968581;
    public static final int anim_pop_noti = 2130968582;
    public static final int anim_right_in = 2130968583;
    public static final int anim_right_out = 2130968584;
    public static final int anim_up_in = 2130968585;
    public static final int anim_up_out = 2130968586;
    public static final int anim_zoom_in = 2130968587;
    public static final int anim_zoom_out = 2130968588;
    /**
     * leftin and leftout are separate ids from anim_left_in and anim_left_out, and each pair has
     * its own values.
     */
    public static final int leftin = 2130968589;
    public static final int leftout = 2130968590;
}
