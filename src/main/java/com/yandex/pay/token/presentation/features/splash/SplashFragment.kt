/*
 * Supplies the splash screen's view model. It looks up the dependency host through
 * DependencyLocator, asks its YPayTokenComponent for a SplashComponent, and builds the view model
 * with a factory that uses that component's initializer. The component is kept in a
 * ViewModelLazyHelper.retainedLazy holder.
 */
package com.yandex.pay.token.presentation.features.splash

import androidx.fragment.app.viewModels
import gz.YPayTokenComponent
import lv.BaseMviFragment
import lv.BaseViewModel
import rp.DependencyLocator
import sp.FragmentViewModelFactory
import sp.ViewModelInitializer
import tp.ViewModelLazyHelper
import up.DependencyKey
import uz.SplashViewModel
import vz.SplashComponent

internal class SplashFragment : BaseMviFragment<Unit>() {

    /**
     * The base class gets the same view model instance that the viewModels delegate creates.
     */
    override fun getViewModelBase(): BaseViewModel = viewModel

    override val viewModel: SplashViewModel by viewModels {
        val component: SplashComponent by ViewModelLazyHelper.retainedLazy(this) {
            (DependencyLocator.locate(DependencyKey::class.java, this).gcComponent as YPayTokenComponent)
                .splashComponentFactory()
                .create()
        }
        val initializer: ViewModelInitializer = component.viewModelFactory()
        // The initializer's kind decides the path: a Simple initializer ignores savedStateHandle,
        // and a WithSavedState initializer receives it.
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.Simple -> initializer.create()
                is ViewModelInitializer.WithSavedState -> initializer.create(savedStateHandle)
            }
        }
    }
}
