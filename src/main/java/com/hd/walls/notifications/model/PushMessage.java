/*
 * Holds one language's title, text, ticker text and changelog for an image push. Gson fills the
 * fields from the JSON keys named in the annotations, any key absent from the JSON leaves its
 * field null, and the getters return the fields unchanged.
 */
package com.hd.walls.notifications.model;

import com.google.gson.annotations.SerializedName;

/**
 * Localized texts of an image push
 */
public class PushMessage {

    @SerializedName("language")
    public String language;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
    @SerializedName("tickerText")
    public String tickerText;
    @SerializedName("changelog")
    public String changelog;

    public String getChangelog() {
        return changelog;
    }

    public String getLanguage() {
        return language;
    }

    public String getText() {
        return text;
    }

    public String getTickerText() {
        return tickerText;
    }

    public String getTitle() {
        return title;
    }
}
