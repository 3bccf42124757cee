package com.tuya.smart.hardware;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.tuya.smart.hardware";
    public static final String BUILD_TYPE = "debug";
    @Deprecated
    public static final String APPLICATION_ID = "com.tuya.smart.hardware";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "3.17.7r142-sa-rc.8";

	public static final String FLAVOR = "";
}
