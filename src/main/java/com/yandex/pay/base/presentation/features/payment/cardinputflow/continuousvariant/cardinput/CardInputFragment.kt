/*
 * Card-entry screen of the continuous flow. The base fragment talks to one CardInputViewModel
 * through four interfaces. Each newly entered card is written to a CardInputStateViewModel owned
 * by the continuous_flow graph entry, so that model outlives this fragment for as long as the
 * graph stays on the back stack.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cards.Card
import com.yandex.pay.base.R
import cardinputcontract.CardInputActions
import cardinputcontract.CardInputListener
import cardinputcontract.CardInputValidator
import cardinputscreen.BaseCardInputFragment
import cardinputscreen.CardInputCallbacks
import cardinputviewmodels.CardInputStateViewModel
import cardinputviewmodels.CardInputViewModel

internal class CardInputFragment : BaseCardInputFragment() {

    override val mainViewModel: CardInputViewModel by viewModels(
        factoryProducer = CardInputViewModelProducer(this, R.id.continuous_flow)
    )

    // Shared across the flow: stored in the navigation graph's back stack entry.
    private val stateViewModel: CardInputStateViewModel by viewModels(
        { findNavController().getBackStackEntry(R.id.continuous_flow) },
        CardInputStateViewModelProducer(this, R.id.continuous_flow)
    )

    /**
     * All four roles resolve to the same view model instance, so listener, actions, validator and
     * callbacks share its state.
     */
    override val listener: CardInputListener get() = mainViewModel
    override val actions: CardInputActions get() = mainViewModel
    override val validator: CardInputValidator get() = mainViewModel
    override val callbacks: CardInputCallbacks get() = mainViewModel

    override fun onNewCard(newCard: Card) {
        stateViewModel.updateCard(newCard)
    }
}
