package com.netease.dtws0mobilecfs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.dtws0mobilecfs";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 987545;
  public static final String VERSION_NAME = "2.1.13";
}
