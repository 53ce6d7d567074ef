/*
 * Implements CardBindingNavigator by putting a new card-binding fragment into the container whose
 * id comes from FlagrSettings.percentage, adding the transaction to the back stack.
 */
package ru.altavan.feature_card_binding.impl

import androidx.fragment.app.FragmentManager
import app.cardbinding3.CardBindingNavigator
import configuration.api.FlagrSettings

class CardBindingRouter(private val configurationRepository: FlagrSettings) : CardBindingNavigator {
    override fun showCardBinding(
        fragmentManager: FragmentManager,
        source: String?,
        isFromAuthMelvoTor: Boolean
    ) {
        // A null source falls back to "menu".
        val cardBindingFragment = CardBindingContainerFragment.newInstance(source ?: "menu", isFromAuthMelvoTor = isFromAuthMelvoTor)
        fragmentManager
            .beginTransaction()
            .replace(configurationRepository.percentage, cardBindingFragment, null)
            .addToBackStack(null)
            .commit()
    }
}
