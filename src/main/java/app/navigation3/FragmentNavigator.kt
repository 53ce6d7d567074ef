/*
 * Shows one screen at a time in a single container, keyed by tag. The screen being left is
 * detached, and the requested one is reattached if it already exists or created by reflection if
 * not. currentTag holds the last tag accepted, and close uses it to reach the activity. back pops
 * the FragmentManager back stack when it has entries and otherwise finishes the activity.
 */
package app.navigation3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Реализация NavigationController через FragmentManager.
 */
class FragmentNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    currentTag: String?
) : NavigationController {

    override var currentTag: String? = currentTag
        private set

    /**
     * Enqueue new fragment to fragment view group.
     */
    override fun showFragment(
        tag: String,
        fragmentClass: Class<*>,
        resAnimExit: Int?,
        resAnimEnter: Int?,
        arguments: Bundle?
    ) {
        // Committing after the state is saved would throw, so the request is dropped and
        // currentTag stays unchanged.
        if (fragmentManager.isStateSaved) {
            return
        }
        val oldFragmentTag = currentTag
        currentTag = tag
        val t: FragmentTransaction = fragmentManager.beginTransaction()
        val oldFragment = fragmentManager.findFragmentByTag(oldFragmentTag)
        // A repeat request for the tag already shown leaves that fragment attached, so the call
        // only merges in new arguments.
        if (oldFragment != null && tag != oldFragmentTag) {
            t.detach(oldFragment)
        }
        if (resAnimEnter != null && resAnimExit != null) {
            t.setCustomAnimations(resAnimEnter, resAnimExit)
        }
        var newFragment = fragmentManager.findFragmentByTag(tag)
        if (newFragment == null) {
            // The class needs a public no-argument constructor; replace also removes anything
            // still attached in the container.
            newFragment = fragmentClass.newInstance() as Fragment
            t.replace(containerId, newFragment, tag)
        } else {
            if (newFragment.isDetached) {
                t.attach(newFragment)
            }
        }
        // если передаются аргументы то подменяем
        if (arguments != null) {
            val newArgs = Bundle()
            val newFragmentArgs = newFragment.arguments
            if (newFragmentArgs != null) {
                newArgs.putAll(newFragmentArgs)
            }
            // имеем приоритет над текущими
            newArgs.putAll(arguments)
            // Existing keys are kept unless the passed Bundle has the same key: existing {a=1,
            // b=2} plus passed {b=3} gives {a=1, b=3}.
            newFragment.arguments = newArgs
        }
        t.commit()
    }

    override fun back() {
        if (fragmentManager.backStackEntryCount > 0) fragmentManager.popBackStack() else close()
    }

    /** The host activity is reached through the screen shown last. */
    override fun close() {
        // Does nothing when no fragment has currentTag or that fragment is not attached to an
        // activity.
        fragmentManager.findFragmentByTag(currentTag)?.activity?.finish()
    }
}
