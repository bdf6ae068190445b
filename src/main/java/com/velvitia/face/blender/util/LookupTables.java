/*
 * Holds two public integer arrays of 31 and 44 ids. final fixes only the references, so any code
 * can still change their elements.
 */
package com.velvitia.face.blender.util;

public class LookupTables {
    public static final int[] primaryIds = {19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 32, 34, 36, 38, 39, 40,
            42, 44, 46, 48, 63, 64, 65, 66, 66, 67, 68, 74, 75};
    public static final int[] secondaryIds = {2, 4, 6, 8, 10, 12, 15, 17, 19, 20, 22, 23, 26, 27, 29, 30, 39, 40,
            32, 34, 36, 38, 42, 44, 46, 48, 52, 54, 57, 58, 60, 61, 63, 64, 65, 66, 67, 68, 69, 70, 72, 73, 74, 75};
}
