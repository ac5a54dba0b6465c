package com.daltedex.module_idiomhero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.daltedex.module_idiomhero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6668;
  public static final String VERSION_NAME = "6.6.6.8";
  public static final String GIT_BRANCH = "idiomjianghu/tag_6668_test_personal_center_zhuitouview_update_210126";
  public static final String GIT_LAST_COMMIT_ID = "117d4160a";
}
