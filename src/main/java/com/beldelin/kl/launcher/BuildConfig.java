package com.beldelin.kl.launcher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raldefen.ggplay.lonsea";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sgp";
  public static final int VERSION_CODE = 1749781058;
  public static final String VERSION_NAME = "1.21.25061301";
}
