package com.hd.walls.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hd.walls.R

/**
 * Determines if the activity is finishing or already destroyed.
 *
 * @return true when the activity should not be used to present UI
 * components anymore, false otherwise.
 */
private fun isDestroyedOrFinishing(activity: FragmentActivity) = activity.isFinishing || activity.isDestroyed

/**
 * Returns null once the activity is finishing or destroyed, so its fragment manager is not
 * touched.
 */
fun FragmentActivity.findFragment(): Fragment? {
    if (isDestroyedOrFinishing(this)) return null
    return supportFragmentManager.findFragmentById(R.id.fragment_container)
}

@JvmOverloads
fun FragmentActivity.replaceFragment(fragment: Fragment, addToBackStack: Boolean = false,
                                     enterAnim: Int = 0, exitAnim: Int = 0, popEnterAnim: Int = 0,
                                     popExitAnim: Int = 0,
                                     containerId:Int=R.id.fragment_container ) {
    // The fragment's tag doubles as its fragment-manager tag and as the back stack entry name.
    require(fragment is TagProvider) { "$fragment should implement ${TagProvider::class}" }

    val tag = fragment.fragmentTag
    val transaction = supportFragmentManager.beginTransaction()

    // check for animation
    if (enterAnim != 0 && exitAnim != 0 && popEnterAnim != 0 && popExitAnim != 0)
        // All four animations must be non-zero; if any is zero, none are applied.
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)

    // use tag as backstack entry for replaced fragment
    val backstackFragment = supportFragmentManager.popBackStackImmediate(tag, 0)
    // Popping to the named entry may restore that fragment, so it is looked up only after the pop.
    val existingFragment = supportFragmentManager.findFragmentByTag(tag)

    // An existing fragment is only shown. If popping restored the entry, nothing is committed.
    // Only otherwise does a new replace happen.
    if (existingFragment != null) {
        transaction.show(existingFragment).commitAllowingStateLoss()
    } else if (!backstackFragment) {
        transaction.replace(containerId, fragment, tag).apply {
            if (addToBackStack) addToBackStack(tag)
            // Allows committing after state is saved without throwing; the change may then be lost
            // on restore.
            commitAllowingStateLoss()
        }
    }
}
