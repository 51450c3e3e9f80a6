package com.sysalio.driversguide.china;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.sysalio.driversguide.china";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china";
    public static final int VERSION_CODE = 13241210;
    public static final String VERSION_NAME = "1.3.2";
}
