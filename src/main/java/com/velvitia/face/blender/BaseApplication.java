/*
 * Application subclass whose onCreate only calls the framework's version, adding no app-wide
 * setup.
 */
package com.velvitia.face.blender;

import android.app.Application;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
