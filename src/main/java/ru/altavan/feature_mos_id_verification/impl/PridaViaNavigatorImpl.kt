/*
 * Shows and dismisses the verification screen, using one fixed fragment tag to tell whether it is
 * already present. showVerification adds it over the container whose id is the settings'
 * percentage value, at most once; dismissVerification pops the back stack only when the tagged
 * fragment is found.
 */
package ru.altavan.feature_mos_id_verification.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_mos_id_verification.api.PridaViaRouter

public class PridaViaNavigatorImpl internal constructor(
    private val configurationRepository: FlagrSettings
) : PridaViaRouter {

    override fun showVerification(fragmentManager: FragmentManager) {
        // The tag check keeps a repeated show call from stacking a second copy.
        if (findVerificationFragment(fragmentManager) == null) {
            val fragment = PridaViaFragment.newInstance()

            fragmentManager.beginTransaction()
                .add(configurationRepository.percentage, fragment, VERIFICATION_SCREEN_TAG)
                .addToBackStack(null)
                .commit()
        }
    }

    override fun dismissVerification(fragmentManager: FragmentManager) {
        val dialogToDismiss = findVerificationFragment(fragmentManager)
        if (dialogToDismiss != null) {
            // Pops the top back-stack entry, which is the verification screen only if nothing was
            // pushed after it.
            fragmentManager.popBackStack()
        }
    }

    private fun findVerificationFragment(fragmentManager: FragmentManager): Fragment? {
        return fragmentManager.findFragmentByTag(VERIFICATION_SCREEN_TAG)
    }

    private companion object {
        private const val VERIFICATION_SCREEN_TAG = "mos_id_verification_screen"
    }
}
