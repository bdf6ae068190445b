package com.velvitia.face.blender.core;

/**
 * Events the result surface reports to its screen: a morph step has settled, an erase touch has
 * begun, a stroke has been committed; the screen also takes the rest of the set.
 */
public interface MorphSurfaceListener {
	void onMorphStepFinished();

	void onStart2();

	void onPause2();

	void onEraseTouchStarted();

	void onStrokeCommitted();

	void requestInvalidate();

	void requestRedraw();
}
