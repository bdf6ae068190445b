/*
 * Empty marker interface that declares no methods, so it only tags the types that implement it.
 */
package com.velvitia.face.blender.util;

public interface OptionMarker {
}
