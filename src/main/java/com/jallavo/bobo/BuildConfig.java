package com.jallavo.bobo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galvotix.faceChat";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HKC001_HW";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  public static final String DUOBAO_URL_SCHEME = "ABB001";
  public static final String ENVIRONMENT = "release";
  public static final String CLIENT_ID = "AdpzFaceChat";
  public static final String HOST_ROOT = "http://api.server.example";
}
