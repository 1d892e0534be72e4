package com.hd.walls.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Класс сохранения значения разрешения на показ блока с рекламой
 * из файла настроек
 */
public final class AdsSettings implements Serializable {

    /**
     * The JSON key stays "allowToShow" whatever naming policy the Gson instance uses. If the key
     * is absent, the field is false.
     */
    @SerializedName("allowToShow")
    public boolean isAllowToShow;

    public boolean isAllowToShow() {
        return isAllowToShow;
    }

    public void setAllowToShow(boolean allowToShow) {
        this.isAllowToShow = allowToShow;
    }
}
