/*
 * Adds the verification fragment to a FragmentManager at most once per tag and puts the
 * transaction on the back stack. The container view id comes from the repository's percentage
 * value.
 */
package ru.altavan.feature_max_verification.impl

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import configuration.api.FlagrSettings as ConfigurationRepository
import fragment.host.FragmentManagerCallback

internal class GarreLixFragmentLauncher(
    private val configurationRepository: ConfigurationRepository,
) : FragmentManagerCallback {

    override fun bindFragmentManager(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment != null) {
            return
        }

        // Passing allowStateLoss = false makes this a normal commit, so calling it after the host
        // state is saved throws instead of dropping the change.
        fragmentManager.commit(allowStateLoss = false) {
            add(
                configurationRepository.percentage,
                GarreLixFragment.create(),
                FRAGMENT_TAG
            )
            addToBackStack(null)
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "GarreLixFragment"
    }
}
