/*
 * Supplies the return-variant confirmation screen to its base fragment. It builds one view model
 * from a component retained on the return-variant navigation graph's back stack entry, and returns
 * that single instance as both screen model and store.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.confirm3ds

import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import fv.ReturnVariantConfirm3DSViewModel
import gv.ReturnVariantComponent
import np.NavigationIds
import ps.ConfirmBaseFragment
import ps.ConfirmEvent
import ps.ConfirmScreenModel
import ps.ConfirmState
import qw.ConfirmStore
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.retainedComponent
import up.ComponentHolder
import yr.ScreenComponent

class ReturnVariantConfirm3DSFragment : ConfirmBaseFragment() {

    /**
     * The factory lambda runs only when the lazily created view model is first needed. At that
     * point the fragment must be in a nav host whose back stack holds the return-variant graph, or
     * the entry lookup throws. The initializer's kind then decides whether the view model receives
     * the SavedStateHandle.
     */
    private val viewModel: ReturnVariantConfirm3DSViewModel by viewModels(
        factoryProducer = {
            // The component lives as long as the navigation graph's back stack entry
            val component: ReturnVariantComponent by retainedComponent(
                findNavController().getBackStackEntry(NavigationIds.returnVariantGraph)
            ) {
                (DependencyLocator.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                    .returnVariantComponentFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = component.confirm3DSViewModelFactory()
            FragmentViewModelFactory(this, arguments) { savedStateHandle: SavedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.Simple -> initializer.create()
                    is ViewModelInitializer.WithSavedState -> initializer.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Both overrides return the same instance, so rendering and event handling act on one shared
     * state.
     */
    override fun getScreenModel(): ConfirmScreenModel = getViewModel()

    override fun getStore(): ConfirmStore<ConfirmState, ConfirmEvent> = getViewModel()

    /**
     * Reading the delegated property here triggers its lazy creation on the first call.
     */
    private fun getViewModel(): ReturnVariantConfirm3DSViewModel = viewModel
}
