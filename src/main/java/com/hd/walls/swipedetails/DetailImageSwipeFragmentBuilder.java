/*
 * Builds a DetailImageSwipeFragment whose required WallImage is packed into its arguments Bundle,
 * and later unpacks that image back into the fragment's field. The constructor writes a presence
 * flag plus the Parceler-bundled image. injectArguments checks for both the Bundle and the flag
 * before reading, so a fragment not created through build() fails fast with IllegalStateException.
 */
package com.hd.walls.swipedetails;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hd.walls.objects.WallImage;

public final class DetailImageSwipeFragmentBuilder {

    /**
     * Shared static bundler; put and get must use the same "wallImage" key for the round trip to
     * work.
     */
    public static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

    public final Bundle arguments = new Bundle();

    /**
     * Create a new builder for {@link com.hd.walls.swipedetails.DetailImageSwipeFragment}.
     */
    public DetailImageSwipeFragmentBuilder(WallImage wallImage) {
        this.arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.wallImage", true);
        bundler.put("wallImage", wallImage, arguments);
    }

    /**
     * Inject the supplied arguments into the specified {@link com.hd.walls.swipedetails.DetailImageSwipeFragment}.
     */
    public static final void injectArguments(DetailImageSwipeFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        if (!arguments.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.wallImage")) {
            throw new IllegalStateException("required argument wallImage is not set");
        }
        target.wallImage = (WallImage) bundler.get("wallImage", arguments);
    }

    public DetailImageSwipeFragment build() {
        DetailImageSwipeFragment fragment = new DetailImageSwipeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
