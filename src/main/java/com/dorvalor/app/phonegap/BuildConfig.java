package com.dorvalor.app.phonegap;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
