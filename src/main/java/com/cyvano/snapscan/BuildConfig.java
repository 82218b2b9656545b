package com.cyvano.snapscan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvano.snapscan";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "3.7.18";
}
