package com.m;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
