package com.garraren.master.kor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
