/*
 * Builds JSON-backed ObjectPreference handles for the stored app state objects, each under its own
 * SharedPreferences key, all using the Gson from getSnakeCaseGson and the shared preferences from
 * ProviderSharedPreferences. Every call constructs a new ObjectPreference, so its parsed-value
 * cache and listener list start empty. A listener added to one handle is not notified by setValue
 * on another handle for the same key, and an earlier handle keeps the object it already cached. A
 * freshly constructed default object is used when nothing valid is stored.
 */
package com.hd.walls.module.components;

import com.hd.walls.events.WallImagesWrapper;
import com.hd.walls.models.AdsSettings;
import com.hd.walls.models.AppSettings;
import com.hd.walls.models.UserSettings;
import com.hd.walls.module.prefs.ObjectPreference;

/**
 * Компонент, предоставляющий объекты состояний приложения.
 */
public final class PreferenceModule {

    public static final PreferenceModule instance = new PreferenceModule();

    public static final ObjectPreference<WallImagesWrapper> getWallImagesPreference() {
        return new ObjectPreference<>(WallImagesWrapper.class, ProviderGson.INSTANCE.getSnakeCaseGson(),
                ProviderSharedPreferences.Companion.getSharedPreferences(), "pref_notification_wall_images",
                new WallImagesWrapper());
    }

    /**
     * Unlike the other getters this is an instance method, so it is reached through instance.
     */
    public final ObjectPreference<AppSettings> getAppSettingsPreference() {
        return new ObjectPreference<>(AppSettings.class, ProviderGson.INSTANCE.getSnakeCaseGson(),
                ProviderSharedPreferences.Companion.getSharedPreferences(), "pref_app_settings",
                new AppSettings());
    }

    /**
     * Persisted as JSON under "pref_ads_settings". The old start screen stores full_block in it.
     */
    public static final ObjectPreference<AdsSettings> getAdsSettingsPreference() {
        return new ObjectPreference<>(AdsSettings.class, ProviderGson.INSTANCE.getSnakeCaseGson(),
                ProviderSharedPreferences.Companion.getSharedPreferences(), "pref_ads_settings",
                new AdsSettings());
    }

    public static final ObjectPreference<UserSettings> getUserSettingsPreference() {
        return new ObjectPreference<>(UserSettings.class, ProviderGson.INSTANCE.getSnakeCaseGson(),
                ProviderSharedPreferences.Companion.getSharedPreferences(), "pref_user_settings",
                new UserSettings());
    }
}
