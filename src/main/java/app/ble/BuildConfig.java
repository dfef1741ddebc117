package app.ble;

public final class BuildConfig {


    public static final String LIBRARY_PACKAGE = "cn.zenmerel.blelib";
    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

}
