package com.norrilin.cigarette.screen.lock.free.lighter;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
