package net.ixvavan.success.app.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
