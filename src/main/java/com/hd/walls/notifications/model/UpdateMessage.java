/*
 * Gson model of one update notice, holding language, title, text and changelog strings read from
 * the JSON fields of the same names.
 */
package com.hd.walls.notifications.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Класс, описывающий объекты оповещений об обновлении
 */
public class UpdateMessage {

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<UpdateMessage> element type that
     * erasure would drop, so Gson can parse a JSON array into this list.
     */
    public static final Type TYPE_LIST = new TypeToken<ArrayList<UpdateMessage>>(){}.getType();

    @SerializedName("language")
    public String language;
    @SerializedName("title")
    public String title;
    @SerializedName("text")
    public String text;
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

    public String getTitle() {
        return title;
    }
}
