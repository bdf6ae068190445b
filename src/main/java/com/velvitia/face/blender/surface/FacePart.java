/*
 * Face regions a tool can target, with NONE for no region.
 */
package com.velvitia.face.blender.surface;

public enum FacePart {
    NONE, LEYE, REYE, NOSE, MOUTH
}
