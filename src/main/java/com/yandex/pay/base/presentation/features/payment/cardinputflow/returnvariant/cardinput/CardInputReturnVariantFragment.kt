/*
 * Runs card entry for the return variant with two view models from the same
 * ReturnVariantComponent, which is keyed to the return_variant_graph back stack entry.
 * CardInputReturnVariantViewModel is scoped to this fragment and serves as form, validator,
 * payment delegate and input controller for BaseCardInputFragment. CardViewModel belongs to the
 * graph entry, so it and its SavedStateHandle outlive this fragment while the graph stays on the
 * back stack. Card edits reported by the base class go to that shared view model. Both view models
 * are created lazily, and creating them throws if the graph entry is missing.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.cardinput

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cardform.BaseCardInputFragment
import cardform.CardInputController
import cardinput.CardInputReturnVariantViewModel
import cardinput.CardViewModel
import component.PaymentComponent
import delegate.FormDelegate
import delegate.PaymentDelegate
import delegate.ValidatorDelegate
import di.ComponentProvider
import factory.SavedStateFactory
import factory.ViewModelFactory
import holder.PaymentComponentHolder
import model.Card
import res.R
import returnflow.ReturnVariantComponent
import scope.navScopedComponent

/**
 * Both view models resolve the graph entry through findNavController, so they must not be touched
 * before the fragment is attached to navigation.
 */
class CardInputReturnVariantFragment : BaseCardInputFragment() {

    // The factory comes from the return-variant component kept for the nav graph's back stack entry.
    override val viewModel: CardInputReturnVariantViewModel by viewModels(
        factoryProducer = {
            val component: ReturnVariantComponent by navScopedComponent(
                findNavController().getBackStackEntry(R.id.return_variant_graph)
            ) {
                (ComponentProvider.get(PaymentComponentHolder::class.java, this).component() as PaymentComponent)
                    .returnVariantComponentFactory()
                    .create()
            }
            val factory: ViewModelFactory = component.cardInputViewModelFactory()
            SavedStateFactory(this, arguments) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.Simple -> factory.create()
                    is ViewModelFactory.SavedStateAware -> factory.create(savedStateHandle)
                }
            }
        },
    )

    // Shared across the nav graph: owned and saved by the graph's back stack entry.
    private val cardViewModel: CardViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(R.id.return_variant_graph) },
        factoryProducer = {
            val component: ReturnVariantComponent by navScopedComponent(
                findNavController().getBackStackEntry(R.id.return_variant_graph)
            ) {
                (ComponentProvider.get(PaymentComponentHolder::class.java, this).component() as PaymentComponent)
                    .returnVariantComponentFactory()
                    .create()
            }
            val factory: ViewModelFactory = component.cardViewModelFactory()
            SavedStateFactory(
                findNavController().getBackStackEntry(R.id.return_variant_graph),
                arguments,
            ) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.Simple -> factory.create()
                    is ViewModelFactory.SavedStateAware -> factory.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * This getter and the next three return the same fragment-scoped instance, so form,
     * validation, payment and controller state all stay in one view model.
     */
    override fun getFormDelegate(): FormDelegate = viewModel

    override fun getValidatorDelegate(): ValidatorDelegate = viewModel

    override fun getPaymentDelegate(): PaymentDelegate = viewModel

    override fun getCardInputController(): CardInputController = viewModel

    /**
     * The first call creates the graph-scoped CardViewModel if it does not exist yet. Any fragment
     * in the graph that asks that entry for CardViewModel gets the same instance and sees the
     * update.
     */
    override fun onCardChanged(newCard: Card) {
        // The saved state holder is the graph entry, not this fragment, so the current card
        // survives recreation of this screen while the graph remains.
        cardViewModel.updateCurrentCard(newCard)
    }
}
