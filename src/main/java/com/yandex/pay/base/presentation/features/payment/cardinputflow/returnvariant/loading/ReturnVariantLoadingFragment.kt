/*
 * Gives the base loading fragment a view model for the return-variant flow. The view model is
 * built from a component retained on the same return-variant graph entry that the confirmation
 * fragment uses.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.returnvariant.loading

import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import gv.ReturnVariantComponent
import hv.ReturnVariantLoadingViewModel
import lu.BaseLoadingFragment
import np.NavigationIds
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.retainedComponent
import up.ComponentHolder
import yr.ScreenComponent

internal class ReturnVariantLoadingFragment : BaseLoadingFragment() {

    /**
     * The cast to ScreenComponent throws ClassCastException if the located holder returns another
     * component type. The component's loading initializer is then wrapped so that only the
     * saved-state variant is handed the SavedStateHandle.
     */
    private val viewModel: ReturnVariantLoadingViewModel by viewModels(
        factoryProducer = {
            // The component lives as long as the navigation graph's back stack entry
            val component: ReturnVariantComponent by retainedComponent(
                findNavController().getBackStackEntry(NavigationIds.returnVariantGraph)
            ) {
                (DependencyLocator.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                    .returnVariantComponentFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = component.loadingViewModelFactory()
            FragmentViewModelFactory(this, arguments) { savedStateHandle: SavedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.Simple -> initializer.create()
                    is ViewModelInitializer.WithSavedState -> initializer.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Exposes the lazily built view model to the base fragment.
     */
    override fun getViewModel(): ReturnVariantLoadingViewModel = viewModel
}
