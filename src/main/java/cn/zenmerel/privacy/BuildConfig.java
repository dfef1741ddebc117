package cn.zenmerel.privacy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.zenmerel.privacy";
  public static final String BUILD_TYPE = "release";
}
