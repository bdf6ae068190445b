/*
 * Two int constants, both starting 0x7f0b, listed by name rather than value.
 */
package com.velvitia.face.blender;

public final class IntegerRes {
    public static final int abs__max_action_buttons = 0x7f0b0001;
    public static final int google_play_services_version = 0x7f0b0000;
}
