/*
 * Holds one compile-time constant, which callers inline.
 */
package com.velvitia.face.blender;

public final class Flags {

    public static final boolean enabled = true;
}
