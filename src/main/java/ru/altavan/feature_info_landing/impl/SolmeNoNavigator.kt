/*
 * Opens the info landing fragment in a single transaction that replaces the container's content
 * and adds itself to the back stack, so Back returns to the previous screen.
 */
package ru.altavan.feature_info_landing.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import landingnavigation.SolmeNoNavigation
import ru.altavan.feature_info_landing.api.SolmeNoArgument

class SolmeNoNavigator(
    private val configurationRepository: FlagrSettings,
) : SolmeNoNavigation {

    override fun showSolmeNo(fragmentManager: FragmentManager, argument: SolmeNoArgument) {
        fragmentManager.beginTransaction().apply {
            // The int read from percentage is passed as the container view id.
            replace(
                configurationRepository.percentage,
                SolmeNoFragment.newInstance(argument)
            )
            addToBackStack(null)
            commit()
        }
    }
}
