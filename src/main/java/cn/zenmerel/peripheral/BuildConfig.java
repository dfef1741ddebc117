package cn.zenmerel.peripheral;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cn.zenmerel.peripheral";
  public static final String BUILD_TYPE = "release";
}
