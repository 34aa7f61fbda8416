/*
 * Gson fills the fields from a JSON article object by name, with two renamed: "source" goes into
 * the nested HeadLinesource and "urlToImage" into imageURL. Fields missing from the JSON stay
 * null. With getters only, an object cannot be changed after parsing.
 */
package com.welsalio.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * One article of the news API's top-headlines reply.
 */
public class headlines {

    @SerializedName("source")
    private HeadLinesource headLinesource;
    private String author;
    private String title;
    private String description;
    private String url;
    @SerializedName("urlToImage")
    private String imageURL;
    private String publishedAt;
    private String content;

    public HeadLinesource getHeadLinesource() {
        return headLinesource;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getContent() {
        return content;
    }
}
