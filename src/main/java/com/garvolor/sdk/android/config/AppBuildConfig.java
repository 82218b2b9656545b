package com.garvolor.sdk.android.config;

import com.garvolor.sdk.android.BuildConfig;

/** The SDK's build type, as its generated BuildConfig gives it. */
public class AppBuildConfig {
    public enum BuildType {
        RELEASE,
        DEBUG
    }

    public static final BuildType buildType = BuildConfig.DEBUG ? BuildType.DEBUG : BuildType.RELEASE;
}
