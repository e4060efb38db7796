package com.melsalia.flowlayout;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
