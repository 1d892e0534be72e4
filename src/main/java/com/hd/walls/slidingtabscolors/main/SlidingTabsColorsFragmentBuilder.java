/*
 * Creates SlidingTabsColorsFragment instances with a required Data argument and later copies that
 * argument back into the fragment. The constructor stores data in a Bundle through the Parceler
 * bundler and sets a flag key marking it present. build attaches that Bundle, and injectArguments
 * checks the flag before reading data, so a fragment set up without this builder fails at once.
 */
package com.hd.walls.slidingtabscolors.main;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class SlidingTabsColorsFragmentBuilder {
   public final Bundle args = new Bundle();
   /**
    * One shared static bundler; put and get must use the same key, data.
    */
   public static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

   public SlidingTabsColorsFragment build() {
      SlidingTabsColorsFragment fragment = new SlidingTabsColorsFragment();
      fragment.setArguments(this.args);
      return fragment;
   }

   public static final void injectArguments(SlidingTabsColorsFragment injectionTarget) {
      Bundle extras = injectionTarget.getArguments();
      if(extras == null) {
         throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      } else {
         if(extras.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data")) {
            injectionTarget.data = (SlidingTabsColorsFragment.Data) bundler.get("data", extras);
         } else {
            throw new IllegalStateException("required argument data is not set");
         }
      }
   }

   public SlidingTabsColorsFragmentBuilder(SlidingTabsColorsFragment.Data data) {
      // This flag is what injectArguments checks; the value itself is stored under the key data.
      this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data", true);
      bundler.put("data", data, this.args);
   }
}
