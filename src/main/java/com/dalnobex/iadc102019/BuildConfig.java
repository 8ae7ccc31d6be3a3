package com.dalnobex.iadc102019;

/** What the Android build would generate: the values the app reads. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
}
