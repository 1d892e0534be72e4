/*
 * Static helpers that read an optional int fragment argument, giving null for a missing bundle or
 * key.
 */
package com.hd.walls.slidingtabscolors.content;

import android.os.Bundle;

public final class ContentFragmentPresenterKt {
   public static final Integer getIntArgument(Bundle bundle, String key) {
      return getIntArgumentOrNull(bundle, key);
   }

   // -1 marks a missing argument and is returned as null
   public static final Integer getIntArgumentOrNull(Bundle bundle, String key) {
      // Example: a key holding 7 gives 7; a missing key, or a stored -1, gives null.
      Integer value = bundle != null ? bundle.getInt(key, -1) : null;
      return value != null && value == -1 ? null : value;
   }
}
