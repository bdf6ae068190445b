/*
 * A final class with no fields and an empty public constructor, so its instances carry no state.
 */
package com.velvitia.face.blender;

public final class EmptyHolder {
	public EmptyHolder(){

	}
}
