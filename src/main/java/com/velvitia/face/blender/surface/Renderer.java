/*
 * Draws one frame onto the canvas RenderThread locks.
 */
package com.velvitia.face.blender.surface;

import android.graphics.Canvas;

public interface Renderer
{
	public void draw(Canvas canvas);
};
