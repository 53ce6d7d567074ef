/*
 * Opens the card-binding container screen by replacing whatever sits in the container whose id
 * comes from the settings' percentage value, and pushes that change onto the back stack so Back
 * returns to the previous screen.
 */
package ru.altavan.feature_mercado_card_binding.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_mercado_card_binding.api.ZalreVikBindingRouter

internal class ZalreVikBindingNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : ZalreVikBindingRouter {
    override fun showCardBinding(
        fragmentManager: FragmentManager,
        publicId: String,
        source: String?,
        isFromWallet: Boolean,
        isFromAuthMelvoTor: Boolean
    ) {
        val fragment = ZalreVikBindingContainerFragment.newInstance(
            publicId,
            source ?: DEFAULT_SOURCE_NAME,
            isFromWallet,
            isFromAuthMelvoTor
        )

        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val DEFAULT_SOURCE_NAME = "menu"
    }
}
