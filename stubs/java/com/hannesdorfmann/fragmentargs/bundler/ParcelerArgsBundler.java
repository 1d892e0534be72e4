// Stand-in for fragmentargs' bundler-parceler ParcelerArgsBundler (not served by Maven Central).
package com.hannesdorfmann.fragmentargs.bundler;

import android.os.Bundle;
import android.os.Parcelable;

import org.parceler.Parcels;

/**
 * Stores an argument as the Parceler wrapper of its value and unwraps it on the way back.
 */
public class ParcelerArgsBundler implements ArgsBundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public <V> V get(String key, Bundle bundle) {
        Parcelable parcelable = bundle.getParcelable(key);
        return Parcels.unwrap(parcelable);
    }
}
