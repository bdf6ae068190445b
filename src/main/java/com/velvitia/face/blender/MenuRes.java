/*
 * Holds a single int constant, main, fixed at 0x7f0e0000.
 */
package com.velvitia.face.blender;

public final class MenuRes {
    public static final int main = 0x7f0e0000;
}
