package com.obvodor.footballtracker.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds the Retrofit client of the app's server. The server address comes from the system
 * property "footballtracker.server", read at every use; without it the app talks to
 * http://localhost:8080/. The Retrofit instance is rebuilt when the address changes.
 */
public class ApiClient {

    public static final String SERVER_PROPERTY = "footballtracker.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080/";

    private static Retrofit retrofit;
    private static String retrofitUrl;

    /**
     * @return the server address, always ending with "/"
     */
    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized Retrofit getClient() {
        String url = getBaseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = build(url);
            retrofitUrl = url;
        }
        return retrofit;
    }

    /**
     * Jackson mapper shared by the clients: answers may carry keys the models don't hold.
     */
    static ObjectMapper createMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    static Retrofit build(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(createMapper()))
                .build();
    }
}
