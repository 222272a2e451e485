package com.zalveren.baccarat.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
