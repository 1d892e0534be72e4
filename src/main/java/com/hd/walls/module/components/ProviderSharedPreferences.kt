/*
 * Holds one SharedPreferences handle for the private file MyPref, created by the first initialize
 * call; getSharedPreferences throws if it runs before that.
 */
package com.hd.walls.module.components

import android.content.Context
import android.content.SharedPreferences

class ProviderSharedPreferences(context: Context) {

  val preferences: SharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)

  companion object {

    private lateinit var instance: ProviderSharedPreferences

    fun getSharedPreferences(): SharedPreferences = instance.preferences

    fun initialize(context: Context) {
      // Double-checked so concurrent first calls create one instance; later calls are ignored,
      // whatever context they pass.
      if (!::instance.isInitialized) {
        synchronized(ProviderSharedPreferences::class.java) {
          if (!::instance.isInitialized) instance = ProviderSharedPreferences(context)
        }
      }
    }

  }
}
