package com.NorsaVex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.NorsaVex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmeProduction";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
  public static final String base_url = "https://www.events.example/";
  public static final String name = "acmeLive";
}
