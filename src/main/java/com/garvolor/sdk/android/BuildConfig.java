package com.garvolor.sdk.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garvolor.sdk.android";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.7";
  public static final String IP_VERSION = "10.2.0";
}
