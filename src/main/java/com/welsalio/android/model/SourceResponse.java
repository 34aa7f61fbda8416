package com.welsalio.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p>
 * The news API's top-headlines reply: the total count of matching articles and one page of them.
 */
public class SourceResponse {

    @SerializedName("totalResults")
    private String results;
    @SerializedName("articles")
    private ArrayList<headlines> headlines;

    public String getResults() {
        return results;
    }

    public ArrayList<headlines> getHeadlines() {
        return headlines;
    }
}
