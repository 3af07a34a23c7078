package com.bridenia.rf.beonptt.android.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bridenia.rf.beonptt.android.ui";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 601300347;
  public static final String VERSION_NAME = "R6M0347";
}
