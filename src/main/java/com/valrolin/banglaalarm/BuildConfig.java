package com.valrolin.banglaalarm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
