package com.hd.walls.models

import com.google.gson.annotations.SerializedName
import com.hd.walls.objects.DrawerItem

/**
 * @description App user settings container.
 */
class UserSettings {
    /**
     * Флаг включения функционала смены фона через определённые промежутки времени
     */
    @SerializedName("activateBackgroudChange")
    var isActivateBackgroudChange = false

    /**
     * Интервал смены фона
     */
    @SerializedName("intervalValue")
    var intervalValue = 10

    /**
     * Keys are the stored JSON names; renaming one, even the misspelt "activateBackgroudChange",
     * loses saved values.
     */
    @SerializedName("activateWiFiLoading")
    var isActivateWiFiLoading = false

    /**
     * Флаг включения анимации
     */
    @SerializedName("animationActivate")
    var isAnimationActivate = false

    /**
     * Сохранённая позиция из открытой категории drawer'a
     */
    @SerializedName("selectedPosition")
    var selectedPosition = 1

    /**
     * Сохранённый список категорий, выбранных пользователем
     */
    @SerializedName("selectedCategoriesList")
    var selectedCategoriesList: List<DrawerItem> = ArrayList()

    /**
     * Флаг включения рассылки еженедельных новостей
     */
    @SerializedName("activatePushesWeek")
    var isActivatePushesWeek = true

    /**
     * Флаг включения рассылки ежемесячных новостей
     */
    @SerializedName("activatePushesMonth")
    var isActivatePushesMonth = true

    /**
     * Флаг включения рассылки  уведомлений об обновлениях
     */
    @SerializedName("activatePushesUpdate")
    var isActivatePushesUpdate = true
}
