package buzz.getcoco.iot.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "buzz.getcoco.iot.android";
  public static final String BUILD_TYPE = "staging";
}
