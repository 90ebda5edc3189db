package com.raldefen.ggplay.lonsea;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raldefen.ggplay.lonsea";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1756902972;
  public static final String VERSION_NAME = "1.22.25090315";
}
