package com.welsalio.android.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * Builds the one Retrofit client of the news API.
 */
public class ApiClient {

    /**
     * The news API's base url. The system property "newsapi.url" points it elsewhere, for example
     * at the stand-in server on this machine.
     */
    public static final String BASE_URL = System.getProperty("newsapi.url", "https://newsapi.org/v2/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
