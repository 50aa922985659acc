package com.example.taojinzi_seller;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.taojinzi_seller";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Baidu";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.2";
  public static final boolean ENABLE_LOGGING = false;
}
