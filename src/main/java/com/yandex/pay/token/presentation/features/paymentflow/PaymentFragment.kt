/*
 * Hosts a payment screen whose own view model serves as its state, action, event and button
 * handler, plus a sheet view model shared through the payment graph's back stack entry that
 * handles closing. Both view models are created lazily on first access. Each factory looks up
 * payment dependencies from the locator, picks an initializer, and builds either a prebuilt
 * instance or one given the SavedStateHandle. The main button listener is wired before the base
 * class's onViewCreated runs.
 */
package com.yandex.pay.token.presentation.features.paymentflow

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import component.PayTokenComponent
import dependencies.PaymentDependencies
import handlers.PaymentActionHandler
import handlers.PaymentButtonHandler
import handlers.PaymentEventHandler
import handlers.PaymentStateHandler
import ids.ComponentIds
import keys.DependencyKey
import locator.DependencyLocator
import payment.PaymentFlowBinding
import payment.PaymentSheetViewModel
import payment.PaymentViewModel
import scope.ViewModelLazyHelper
import split.SplitPlan
import viewmodel.FragmentViewModelFactory
import viewmodel.ViewModelInitializer

internal class PaymentFragment : BaseFragment<PaymentFlowBinding>() {

    /**
     * Scoped to this fragment; the factory runs only on first access, and getBackStackEntry throws
     * if the payment graph is not on the back stack at that moment.
     */
    private val viewModelDelegate: Lazy<PaymentViewModel> = viewModels<PaymentViewModel>(
        factoryProducer = {
            val depLazy = ViewModelLazyHelper.create(findNavController().getBackStackEntry(ComponentIds.paymentGraph)) {
                // The fragment itself is passed to the locator as the lookup context, and the
                // resolved value is cast to PaymentDependencies right after, so any other type
                // fails with a ClassCastException.
                DependencyLocator.find(DependencyKey::class.java, this).component<PayTokenComponent>().dependencies().paymentDependencies()
            }
            val initializer: ViewModelInitializer = (depLazy.value as PaymentDependencies).viewModelInitializer()
            FragmentViewModelFactory(owner = this, arguments = arguments) { stateHandle ->
                when (initializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> initializer.build()
                    is ViewModelInitializer.SavedStateInitializer -> initializer.build(stateHandle)
                }
            }
        }
    )

    // Scoped to the navigation graph's back stack entry, so it is shared across the flow's screens.
    private val sheetViewModelDelegate: Lazy<PaymentSheetViewModel> = viewModels<PaymentSheetViewModel>(
        ownerProducer = { findNavController().getBackStackEntry(ComponentIds.paymentGraph) },
        factoryProducer = {
            val depLazy = ViewModelLazyHelper.create(findNavController().getBackStackEntry(ComponentIds.paymentGraph)) {
                // Same lookup as above, but the sheet initializer is used and the factory owner is
                // the graph entry, so saved state belongs to that entry rather than the fragment.
                DependencyLocator.find(DependencyKey::class.java, this).component<PayTokenComponent>().dependencies().paymentDependencies()
            }
            val initializer: ViewModelInitializer = (depLazy.value as PaymentDependencies).sheetViewModelInitializer()
            FragmentViewModelFactory(owner = findNavController().getBackStackEntry(ComponentIds.paymentGraph), arguments = arguments) { stateHandle ->
                when (initializer) {
                    is ViewModelInitializer.PrebuiltInitializer -> initializer.build()
                    is ViewModelInitializer.SavedStateInitializer -> initializer.build(stateHandle)
                }
            }
        }
    )

    override fun viewModel(): PaymentViewModel = viewModelDelegate.value

    private fun sheetViewModel(): PaymentSheetViewModel = sheetViewModelDelegate.value

    /**
     * State, action and event handling all return the same view model instance.
     */
    override fun stateHandler(): PaymentStateHandler = viewModel()

    override fun actionHandler(): PaymentActionHandler = viewModel()

    override fun eventHandler(): PaymentEventHandler = viewModel()

    override fun onStartRequested() = viewModel().start()

    override fun onSubmitRequested() = viewModel().submit()

    override fun onDismissRequested() = viewModel().dismiss()

    /**
     * Close goes to the shared sheet model, while dismiss goes to this screen's model.
     */
    override fun onCloseRequested() = sheetViewModel().close()

    override fun onSplitPlanSelected(splitPlan: SplitPlan) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clicks reach submit on the same view model as onSubmitRequested, via the button-handler
        // type.
        binding.paymentButtons.setOnMainButtonClick {
            mainButtonHandler().submit()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    protected fun mainButtonHandler(): PaymentButtonHandler = viewModel()
}
