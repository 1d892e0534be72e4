/*
 * Wraps one SharedPreferences key. get reads through the abstract readValue, falling back to the
 * default, and set writes through writeValue, applies the edit and then notifies every registered
 * listener. Subclasses supply only the typed read and write. Listeners are called in registration
 * order, synchronously, on the thread that calls set.
 */
package com.hd.walls.module.prefs;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Base preference with change listener which helps to bind settings to object or/and parameter.
 *
 * @param <T> type of stored data.
 */
public abstract class BasePreference<T> {
    public final SharedPreferences preferences;
    public final T defaultValue;
    public final String key;
    /**
     * Duplicates are allowed and null entries are skipped during notification; removeListener
     * drops only the first matching entry, as List.remove does.
     */
    public final List<SettingListener<T>> listeners;

    public BasePreference(SharedPreferences preferences, String key, T defaultValue) {
        this.listeners = new ArrayList<>();
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Adds listener of settings change.
     */
    public void addListener(SettingListener<T> listener) {
        listeners.add(listener);
    }

    public T get() {
        // Nothing is cached here: each call reads SharedPreferences again and returns defaultValue
        // when the key is absent.
        return readValue(preferences, getKey(), getDefaultValue());
    }

    /**
     * Returns default value.
     */
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns key.
     */
    public String getKey() {
        return key;
    }

    /**
     * Reads stored value.
     */
    public abstract T readValue(SharedPreferences preferences, String key, T defaultValue);

    /**
     * Removes listener of settings change.
     */
    public void removeListener(SettingListener<T> listener) {
        listeners.remove(listener);
    }

    public void set(T value) {
        SharedPreferences.Editor editor = preferences.edit();
        writeValue(editor, getKey(), value);
        // apply updates the in-memory map at once and writes to disk in the background, so
        // listeners notified next already see the new value through get.
        editor.apply();
        notifyListenersChanged(value);
    }

    /**
     * Writes value to editor.
     */
    public abstract void writeValue(SharedPreferences.Editor editor, String key, T value);

    public final synchronized void notifyListenersChanged(T newValue) {
        for (SettingListener<T> listener : listeners) {
            if (listener != null) {
                listener.onSettingChanged(preferences, getKey(), newValue);
            }
        }
    }

    /**
     * Passes only the key, with no value.
     */
    public synchronized void notifyListenersRemoved() {
        for (SettingListener<T> listener : listeners) {
            if (listener != null) {
                listener.onSettingRemoved(preferences, getKey());
            }
        }
    }

    public interface SettingListener<T> {
        void onSettingChanged(SharedPreferences prefs, String key, T newValue);

        void onSettingRemoved(SharedPreferences prefs, String key);
    }
}
