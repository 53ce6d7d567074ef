/*
 * Supplies a payment screen with its view models and the action behind its pay button. Both view
 * models come from initializers handed out by one holder that lives in the navigation graph's back
 * stack entry and is built on first use from the resolved dependency component. The token view
 * model is scoped to this fragment. The one-button view model is scoped to the navigation graph,
 * so it outlives this screen. Pressing pay goes to the one-button view model, and the token view
 * model also serves as the payment flow view model.
 */
package com.yandex.pay.token.presentation.features.paymentflow.onebuttonpayment

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cv.BaseFragment
import gz.YPayTokenComponent
import rp.DependencyLocator
import rz.ViewModelInitializerHolder
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import sz.OneButtonViewModel
import sz.TokenOneButtonPaymentFeature
import sz.TokenPaymentViewModel
import tp.ViewModelLazyHelper
import up.DependencyKey
import vu.PaymentFlowViewModel
import yy.NavGraphIds

internal class TokenOneButtonPaymentFragment :
    BaseFragment<TokenOneButtonPaymentFeature>() {

    /**
     * Uses the holder's prebuilt initializer; the factory's owner is this fragment, so the
     * instance and its saved state belong to this screen only.
     */
    private val tokenViewModel: TokenPaymentViewModel by viewModels(
        factoryProducer = {
            // The initializer holder is kept in the navigation graph's back stack entry
            val holder: ViewModelInitializerHolder by ViewModelLazyHelper.lazyViewModel(
                findNavController().getBackStackEntry(NavGraphIds.navigation_graph)
            ) {
                (DependencyLocator.resolve(DependencyKey::class.java, this).component() as YPayTokenComponent)
                    .viewModelInitializerHolderFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = holder.prebuiltInitializer()
            FragmentViewModelFactory(this, arguments) { savedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> initializer.create()
                    is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Uses the holder's other initializer; both the store owner and the factory owner are the
     * graph entry, so the instance and its saved state survive leaving this fragment.
     */
    private val oneButtonViewModel: OneButtonViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(NavGraphIds.navigation_graph) },
        factoryProducer = {
            val holder: ViewModelInitializerHolder by ViewModelLazyHelper.lazyViewModel(
                findNavController().getBackStackEntry(NavGraphIds.navigation_graph)
            ) {
                (DependencyLocator.resolve(DependencyKey::class.java, this).component() as YPayTokenComponent)
                    .viewModelInitializerHolderFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = holder.initializer()
            FragmentViewModelFactory(
                findNavController().getBackStackEntry(NavGraphIds.navigation_graph),
                arguments
            ) { savedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> initializer.create()
                    is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * The lambda reads the lazy view model only when invoked, so the one-button view model is not
     * created until the first press.
     */
    private val onPayClick: () -> Unit = { oneButtonViewModel.onPay() }

    override fun viewModel(): TokenPaymentViewModel {
        return tokenViewModel
    }

    override fun paymentFlowViewModel(): PaymentFlowViewModel {
        // Returns the same instance as viewModel(), so the base class sees one object in both
        // roles.
        return viewModel()
    }

    override fun payAction(): () -> Unit {
        return onPayClick
    }
}
