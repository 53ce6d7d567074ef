/*
 * Shows the split payment information layout and forwards taps on its two buttons to a view model.
 * That view model is built from a component retained on the split navigation graph's back stack
 * entry. The base fragment is typed on SplitInfoState, and what each tap does is decided entirely
 * by the view model.
 */
package com.yandex.pay.base.presentation.features.payment.split.splitinfo.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.findNavController
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import iv.SplitInfoState
import jv.SplitInfoDependencies
import kv.SplitInfoViewModel
import np.LayoutIds
import np.NavigationIds
import pw.BaseFragment
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.retainedComponent
import up.ComponentHolder
import xr.YpayFragmentSplitInfoBinding
import yr.ScreenComponent

/**
 * Frame with information about split payment.
 */
internal class SplitInfoFragment : BaseFragment<SplitInfoState, Any>(
    layoutId = LayoutIds.splitInfo
) {

    /**
     * Built lazily, at the latest on the first button tap, so the split graph must be on the back
     * stack by then. The initializer kind decides whether a SavedStateHandle is supplied.
     */
    private val viewModel: SplitInfoViewModel by viewModels(
        factoryProducer = {
            // The component lives as long as the navigation graph's back stack entry
            val component: SplitInfoDependencies by retainedComponent(
                findNavController().getBackStackEntry(NavigationIds.splitGraph)
            ) {
                (DependencyLocator.find(ComponentHolder::class.java, this).component() as ScreenComponent)
                    .splitComponentFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = component.splitInfoViewModelFactory()
            FragmentViewModelFactory(this, arguments) { savedStateHandle: SavedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.Simple -> initializer.create()
                    is ViewModelInitializer.WithSavedState -> initializer.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * Binds to the already inflated view through the generated bind function, so it is read only
     * after the view exists, here after the super call.
     */
    private val binding: YpayFragmentSplitInfoBinding by viewBinding(YpayFragmentSplitInfoBinding::bind)

    override fun getViewModel(): SplitInfoViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The first button maps to onFirstClick and the second to onSecondClick; each listener
            // looks up the view model at tap time.
            firstButton.setOnClickListener {
                getViewModel().onFirstClick()
            }
            secondButton.setOnClickListener {
                getViewModel().onSecondClick()
            }
        }
    }
}
