package com.obvodor.footballtracker.api;

import retrofit2.Retrofit;

/**
 * Retrofit client used by the Oadext sign-in screen. The partner's calls go to the same server as
 * {@link ApiClient} (see {@link ApiClient#getBaseUrl()}), so it is that client.
 */
public class OadextClient {

    public static Retrofit getClient() {
        return ApiClient.getClient();
    }
}
