/*
 * The Retrofit interface to the news API: one GET of top-headlines with its arguments sent as
 * query parameters. The reply is parsed by Gson into a SourceResponse.
 */
package com.welsalio.android.retrofit;

import com.welsalio.android.model.SourceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * <p>
 * The news API's calls.
 */
public interface ApiCallable {

    /**
     * The path is resolved against the client's base url. Retrofit leaves out a query parameter
     * whose value is null. pageSize is sent as text, and page counts from 1.
     */
    @GET("top-headlines")
    Call<SourceResponse> getheadlinesByCategoryService(@Query("country") String country, @Query("category") String category, @Query("apiKey") String apiKey, @Query("pageSize") String pageSize, @Query("page") int page);
}
