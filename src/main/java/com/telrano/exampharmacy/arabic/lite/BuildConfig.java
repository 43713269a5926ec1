package com.telrano.exampharmacy.arabic.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
