/*
 * Shows the payment fragment by replacing the container whose view id comes from the settings'
 * percentage value, and adds the transaction to the back stack so Back returns to the previous
 * fragment.
 */
package ru.altavan.feature_yookassa.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import yookassa.YookassaRouter

internal class YookassaNavigatorImpl(
    private val configurationRepository: FlagrSettings,
) : YookassaRouter {

    override fun show(
        fragmentManager: FragmentManager,
        yookassaUrl: String,
        isFromAuthMelvoTor: Boolean,
    ) {
        val yookassaFragment = YookassaContainerFragment.create(yookassaUrl, isFromAuthMelvoTor)
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, yookassaFragment, null)
            .addToBackStack(null)
            .commit()
    }
}
