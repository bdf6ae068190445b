package com.velvitia.face.blender.core;

/**
 * Events the result surface reports to its screen: a morph step has settled (onPrepare), an erase
 * touch has begun (onResume2), a stroke has been committed (onStop2); the screen also takes the
 * rest of the set.
 */
public interface AdLifecycle {
	void onPrepare();

	void onStart2();

	void onPause2();

	void onResume2();

	void onStop2();

	void onDestroyView();

	void onReset();
}
