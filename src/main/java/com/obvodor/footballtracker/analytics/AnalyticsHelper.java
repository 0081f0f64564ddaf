package com.obvodor.footballtracker.analytics;

import android.util.Log;

/**
 * Stand-in for the outside analytics service: events are only written to the log, nothing is
 * sent over the network.
 */
public class AnalyticsHelper {

    private static final String TAG = "Analytics";

    public static void logContentView(String screenName) {
        Log.i(TAG, "content_view " + screenName);
    }

    public static void recordShare(String url) {
        Log.i(TAG, "share " + url);
    }

    public static void recordSignIn(String method, boolean success) {
        Log.i(TAG, "sign_in " + method + " success=" + success);
    }
}
