package ru.altavan.core_flagr;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.altavan.core_flagr";
  public static final String BUILD_TYPE = "googlePlayRelease";
  public static final String FLAVOR = "urent";
}
