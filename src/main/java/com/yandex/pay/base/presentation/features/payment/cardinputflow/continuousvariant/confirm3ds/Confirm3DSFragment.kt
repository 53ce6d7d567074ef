/*
 * Shows the 3DS confirmation step of the continuous card-input flow on top of BaseThreeDSFragment,
 * which receives one Confirm3DSViewModel in two roles. The view model is built lazily by
 * viewModels. Its factory comes from a ContinuousVariantComponent that navScopedComponent keys to
 * the continuous_variant_graph back stack entry, creating it from the PaymentComponent when it is
 * first needed. SavedStateFactory hands a SavedStateHandle only to SavedStateAware factories.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.confirm3ds

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import component.PaymentComponent
import confirm.Confirm3DSViewModel
import continuous.ContinuousVariantComponent
import di.ComponentProvider
import factory.SavedStateFactory
import factory.ViewModelFactory
import holder.PaymentComponentHolder
import mvi.StateViewModel
import res.R
import scope.navScopedComponent
import threeds.BaseThreeDSFragment
import threeds.ThreeDSDelegate
import threeds.ThreeDSEvent
import threeds.ThreeDSState

/**
 * Needs a NavController whose back stack holds continuous_variant_graph, because getBackStackEntry
 * throws otherwise.
 */
internal class Confirm3DSFragment : BaseThreeDSFragment() {

    // The factory comes from the continuous-variant component kept for the nav graph's back stack entry.
    private val viewModel: Confirm3DSViewModel by viewModels(
        factoryProducer = {
            val component: ContinuousVariantComponent by navScopedComponent(
                findNavController().getBackStackEntry(R.id.continuous_variant_graph)
            ) {
                (ComponentProvider.get(PaymentComponentHolder::class.java, this).component() as PaymentComponent)
                    .continuousVariantComponentFactory()
                    .create()
            }
            val factory: ViewModelFactory = component.confirm3DSViewModelFactory()
            SavedStateFactory(this, arguments) { savedStateHandle ->
                when (factory) {
                    is ViewModelFactory.Simple -> factory.create()
                    is ViewModelFactory.SavedStateAware -> factory.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * Returns the same instance as getStateViewModel, so 3DS callbacks and state observation reach
     * one view model; the first call of either creates it.
     */
    override fun getThreeDSDelegate(): ThreeDSDelegate = viewModel

    override fun getStateViewModel(): StateViewModel<ThreeDSState, ThreeDSEvent> = viewModel
}
