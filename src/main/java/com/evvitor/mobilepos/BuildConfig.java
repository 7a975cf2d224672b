package com.evvitor.mobilepos;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.evvitor.rfsmmobilepos";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "mainFlavour";
    public static final int VERSION_CODE = 864;
    public static final String VERSION_NAME = "8.64";
}
