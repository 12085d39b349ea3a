package com.valsaren.texaspoker.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
