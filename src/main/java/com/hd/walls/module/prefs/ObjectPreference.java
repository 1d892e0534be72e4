package com.hd.walls.module.prefs;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Позволяет хранить значения любого объекта в виде JSON
 */
public class ObjectPreference<T> extends StringPreference {
    public final Type type;
    public final Gson gson;
    private T value;
    public boolean loaded = false;
    /**
     * Typed default. The inherited defaultValue holds only its JSON form.
     */
    public T typedDefaultValue;

    public ObjectPreference(Type type, Gson gson, SharedPreferences preferences,
                            String key, T defaultValue) {
        // The default is stored as JSON so the string layer can return it for a missing key. A
        // null default becomes null.
        super(preferences, key, toJson(gson, defaultValue));
        this.type = type;
        this.gson = gson;
        this.typedDefaultValue = defaultValue;
    }

    /**
     * Returns null for null input or for any parse error. The error is printed, not thrown.
     */
    public static <T> T fromJson(Gson gson, Type type, String json) {
        if (json == null) return null;
        try {
            if (type instanceof Class) {
                return gson.fromJson(json, (Class<T>) type);
            } else {
                return gson.fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Gson gson, Object object) {
        if (object == null) return null;
        return gson.toJson(object);
    }

    /**
     * Parses once and then serves the cached object. Falls back to typedDefaultValue when the stored
     * JSON is missing, unparsable or the literal null. An inherited set(String) call does not
     * refresh this cache.
     */
    public synchronized T getValue() {
        if (!loaded) {
            value = fromJson(gson, type, get());
            loaded = true;

            if (value == null) {
                value = typedDefaultValue;
            }
        }

        return value;
    }

    /**
     * The cache is updated before anything is persisted. Listeners first get onSettingRemoved,
     * then onSettingChanged with the JSON string rather than the object.
     */
    public synchronized void setValue(T newValue) {
        value = newValue;
        loaded = true;
        notifyListenersRemoved();
        set(toJson(gson, newValue));
    }
}
