package ru.altavan.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.altavan.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "urent";
  public static final int VERSION_CODE = 880;
  public static final String VERSION_NAME = "0.88";
  public static final String AMPLITUDE_KEY = "YOUR_AMPLITUDE_KEY";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  public static final String OAUTH_CONFIG_PATH = "/.well-known/openid-configuration";
}
