/*
 * Creates ColorsDialogFragment instances with their arguments and later copies those arguments
 * into the fragment's fields. The constructor stores the category as a plain string and writes
 * colorsList through a shared ParcelerArgsBundler together with a boolean marker key. build()
 * attaches that bundle to a new fragment, and injectArguments, called on the fragment afterwards,
 * reads both values back and throws if either is absent.
 */
package com.hd.walls.activities;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hd.walls.objects.WallColor;

import java.util.List;

public final class ColorsDialogFragmentBuilder {
    public static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();
    public final Bundle mArguments;

    public ColorsDialogFragmentBuilder(String category, List<WallColor> colorsList) {
        mArguments = new Bundle();
        mArguments.putString("category", category);
        // Marker that injectArguments tests to learn that colorsList was stored through the
        // bundler.
        mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.colorsList", true);
        ColorsDialogFragmentBuilder.bundler.put("colorsList", colorsList, mArguments);
    }

    public static final void injectArguments(ColorsDialogFragment mFragment) {
        Bundle args = mFragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }
        String key = "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.colorsList";
        // Checked before category, so a bundle lacking both reports colorsList.
        if (args.containsKey(key)) {
            mFragment.colorsList = (List<WallColor>) ColorsDialogFragmentBuilder.bundler.get("colorsList", args);
            if (args.containsKey("category")) {
                mFragment.category = args.getString("category");
                return;
            }
            throw new IllegalStateException(
                    "required argument category is not set");
        }
        throw new IllegalStateException("required argument colorsList is not set");
    }

    public ColorsDialogFragment build() {
        ColorsDialogFragment fragment = new ColorsDialogFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }
}
