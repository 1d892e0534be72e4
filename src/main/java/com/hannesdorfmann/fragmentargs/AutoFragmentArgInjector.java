/*
 * Routes a fragment to its builder's injectArguments by comparing the target's class name with
 * three fragment classes in turn; the first match injects and returns, and any other class is left
 * as it is.
 */
package com.hannesdorfmann.fragmentargs;

import com.hd.walls.activities.ColorsDialogFragment;
import com.hd.walls.activities.ColorsDialogFragmentBuilder;
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragment;
import com.hd.walls.slidingtabscolors.main.SlidingTabsColorsFragmentBuilder;
import com.hd.walls.swipedetails.DetailImageSwipeFragment;
import com.hd.walls.swipedetails.DetailImageSwipeFragmentBuilder;

/**
 * What the FragmentArgs processor would generate: FragmentArgs.inject finds this class by name
 * and hands each @FragmentWithArgs fragment to its Builder's injectArguments.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

    @Override
    public void inject(Object target) {
        // Matching is by exact name, so a subclass of a listed fragment is not injected. A null
        // target throws at getClass.
        String targetName = target.getClass().getCanonicalName();

        if (SlidingTabsColorsFragment.class.getName().equals(targetName)) {
            // The cast holds because the name check has just matched this exact class.
            SlidingTabsColorsFragmentBuilder.injectArguments((SlidingTabsColorsFragment) target);
            return;
        }

        if (ColorsDialogFragment.class.getName().equals(targetName)) {
            ColorsDialogFragmentBuilder.injectArguments((ColorsDialogFragment) target);
            return;
        }

        if (DetailImageSwipeFragment.class.getName().equals(targetName)) {
            DetailImageSwipeFragmentBuilder.injectArguments((DetailImageSwipeFragment) target);
        }
    }
}
