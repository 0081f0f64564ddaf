package com.obvodor.footballtracker;

/**
 * Build constants, written by hand in place of the class the Android build would generate. Only
 * the members the code reads are here; VERSION_CODE matches android:versionCode in the manifest.
 */
public final class BuildConfig {

    public static final int VERSION_CODE = 1;

    /**
     * E-mail domains accepted at registration. Empty means every domain is accepted.
     */
    public static final String[] REGISTRATION_ACCEPTED_EMAILS = {};

    private BuildConfig() {
    }
}
