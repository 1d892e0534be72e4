/*
 * Stores a plain String under the key with getString and putString; putString with null removes
 * the key, so later reads return the default.
 */
package com.hd.walls.module.prefs;

import android.content.SharedPreferences;

/**
 * Represents string preference.
 */
public class StringPreference extends BasePreference<String> {
    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public String readValue(SharedPreferences preferences, String key,
                            String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void writeValue(SharedPreferences.Editor editor, String key, String value) {
        editor.putString(key, value);
    }
}
