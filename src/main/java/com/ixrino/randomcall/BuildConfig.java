package com.ixrino.randomcall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixrino.randomcall";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "30";
  public static final int VERSION_CODE = 30;
}
