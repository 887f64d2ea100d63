package com.zebra.rfidseriallib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.zebra.rfidseriallib";
  public static final String BUILD_TYPE = "debug";
}
