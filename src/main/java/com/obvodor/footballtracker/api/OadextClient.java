package com.obvodor.footballtracker.api;

import retrofit2.Retrofit;

/**
 * Retrofit client used by the Oadext sign-in screen. It talks to the same server as
 * {@link ApiClient} (see {@link ApiClient#getBaseUrl()}) and is rebuilt when that address changes.
 */
public class OadextClient {

    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static synchronized Retrofit getClient() {
        String url = ApiClient.getBaseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = ApiClient.build(url);
            retrofitUrl = url;
        }
        return retrofit;
    }
}
