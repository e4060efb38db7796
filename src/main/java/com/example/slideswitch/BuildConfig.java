package com.example.slideswitch;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
