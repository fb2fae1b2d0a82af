package com.dravibex.wolfclient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dravibex.wolfclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_10001";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "3.2.0";
}
