package com.welsalio.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * The source of a headline: the news API's source id and name.
 */
public class HeadLinesource {

    @SerializedName("id")
    private String source_id;
    @SerializedName("name")
    private String source_name;

    public String getSource_id() {
        return source_id;
    }

    public String getSource_name() {
        return source_name;
    }
}
