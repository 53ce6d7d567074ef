/*
 * Builds the ViewModelProvider.Factory for the feedback screen. invoke finds the continuous_flow
 * back stack entry and resolves ScreenDependencies through DependencyProvider. It then takes their
 * savedStateInitializer and wraps it in a FragmentViewModelFactory, using the fragment as
 * saved-state owner and its arguments as defaults. Each creation request then reaches
 * SavedStateViewModelFactory, which either returns a prebuilt view model or builds one from the
 * SavedStateHandle.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.backendfeedback

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import locator.DependencyLocator
import factories.FragmentViewModelFactory
import factories.ViewModelInitializer
import lazydependencies.ViewModelLazyHelper
import keys.DependencyKey
import screendependencies.ScreenDependencies
import components.ScreenComponent

internal class ViewModelProducer(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // getBackStackEntry throws if the graph is not on the back stack, so invoke must run only
        // while the fragment sits inside continuous_flow.
        val backStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
        val helper = ViewModelLazyHelper.create<ScreenDependencies>(
            backStackEntry,
            DependencyProvider(fragment),
        )
        val saveStateInitializer = helper.value.savedStateInitializer()
        return FragmentViewModelFactory(
            savedStateRegistryOwner = fragment,
            defaultArgs = fragment.arguments,
            delegateFactory = SavedStateViewModelFactory(initializer = saveStateInitializer)
        )
    }

    class SavedStateViewModelFactory(
        private val initializer: ViewModelInitializer,
    ) : (SavedStateHandle) -> ViewModel {

        override fun invoke(savedStateHandle: SavedStateHandle): ViewModel {
            // A prebuilt view model ignores the handle, and only the saved-state variant receives
            // it.
            return when (initializer) {
                is ViewModelInitializer.PrebuiltInitializer -> initializer.viewModel()
                is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
            }
        }
    }

    class DependencyProvider(
        private val fragment: Fragment,
    ) : () -> ScreenDependencies {

        override fun invoke(): ScreenDependencies {
            return DependencyLocator.locate(DependencyKey::class.java, fragment)
                .component<ScreenComponent>()
                .dependencyProvider()
                .provide()
        }
    }
}
