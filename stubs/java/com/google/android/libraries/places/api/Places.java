/*
 * Stand-in for the Google Places SDK entry point (the served Places 6.x has another API). No
 * Places service is called: the key is ignored and the locale is kept for the platform Geocoder
 * that AutocompleteSupportFragment uses.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {

    private static Locale locale = Locale.getDefault();

    private Places() {
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        Places.locale = locale;
    }

    public static Locale getLocale() {
        return locale;
    }
}
