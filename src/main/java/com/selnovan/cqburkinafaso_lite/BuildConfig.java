package com.selnovan.cqburkinafaso_lite;

// What the Android build would generate for this free build.
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.selnovan.cqburkinafaso_lite";
}
