/*
 * Version and identity values of the base APK as mutable public statics, including the Tinker ID
 * that matches the version name.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

/**
 * Base build information
 */
public class BuildInfo {
  public static boolean DEBUG = false;
  public static String MESSAGE = "I am the base apk";
  public static String PLATFORM = "all";
  public static String TINKER_ID = "3.0.3";

  public static int VERSION_CODE = 6;
  public static String VERSION_NAME = "3.0.3";
}
