package com.evnetia.bubble.panda;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
