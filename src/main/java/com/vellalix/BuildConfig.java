package com.vellalix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
