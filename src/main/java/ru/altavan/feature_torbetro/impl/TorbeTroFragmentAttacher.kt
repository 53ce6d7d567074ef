/*
 * Adds one TorbeTroFragment to the container with id configurationRepository.percentage and tags
 * it, so repeated attach calls find the existing fragment and return. The add is put on the back
 * stack, so back navigation removes the fragment.
 */
package ru.altavan.feature_torbetro.impl

import androidx.fragment.app.FragmentManager
import app.fragment.FragmentAttacher
import configuration.api.FlagrSettings

class TorbeTroFragmentAttacher(
    private val configurationRepository: FlagrSettings
) : FragmentAttacher {

    companion object {
        /**
         * The same tag serves as the lookup key and as the tag given to add, so both uses must
         * stay identical.
         */
        private const val TAG = "TorbeTroFragment"
    }

    override fun attach(fragmentManager: FragmentManager) {
        // Do nothing if a fragment with this tag is already attached
        val hasFragment = fragmentManager.findFragmentByTag(TAG)
        if (hasFragment != null) {
            return
        }
        val fragment = TorbeTroFragment.newInstance()
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, fragment, TAG)
            .addToBackStack(null)
            .commit()
    }
}
