package com.velvitia.face.blender;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvitia.face.blender";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21010408;
  public static final String VERSION_NAME = "1.4.8";
}
