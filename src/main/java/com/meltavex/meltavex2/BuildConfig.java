/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.meltavex.meltavex2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltavex.meltavex2";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 212;
  public static final String VERSION_NAME = "5.0.3";
  // Field from default config.
  public static final boolean ENABLE_FIREBASE = true;
  // Field from default config.
  public static final boolean ENABLE_IN_APP_PURCHASE = true;
  // Field from default config.
  public static final boolean ENABLE_JOIN_LEARN_GROUP = true;
  // Field from default config.
  public static final boolean ENABLE_LONG_TERM_PREDICTION = true;
  // Field from default config.
  public static final boolean ENABLE_OCR_VOC_LIST = true;
  // Field from default config.
  public static final boolean ENABLE_POWER_PREDICTION = true;
  // Field from default config.
  public static final boolean ENABLE_SESSION_VOTING = true;
  // Field from default config.
  public static final boolean ENABLE_SUBSCRIPTION = true;
  // Field from default config.
  public static final boolean ENABLE_SUBSERVER_SSO_LOGIN = true;
  // Field from default config.
  public static final boolean ENABLE_USER_AND_COURSES_VALIDATION = true;
  // Field from default config.
  public static final boolean SHOW_INTRO_TOUR = true;
  // Field from default config.
  public static final boolean SHOW_LOCAL_HELP_DOCUMENT = true;
  // Field from default config.
  public static final boolean SHOW_SEND_BUGREPORT = true;
}
