package com.velmevia.assassinscreed;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
