/*
 * Declares an empty final class; it adds no state or behavior.
 */
package com.velvitia.face.blender;

public final class ReservedOne {
}
