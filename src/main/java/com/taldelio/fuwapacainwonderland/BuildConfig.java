package com.taldelio.fuwapacainwonderland;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
