package com.velbetra.soine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
