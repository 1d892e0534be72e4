/*
 * Builds Gson instances that share one date pattern and differ only in how field names map to JSON
 * keys.
 */
package com.hd.walls.module.components

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object ProviderGson {
  fun getSnakeCaseGson() = createGson(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

  fun getIdentityGson() = createGson(FieldNamingPolicy.IDENTITY)

  fun createGson(namingPolicy: FieldNamingPolicy): Gson =
          GsonBuilder()
                  .setFieldNamingPolicy(namingPolicy)
                  .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                  .create()

}
