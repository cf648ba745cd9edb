package com.selnerel.sketchcamera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
