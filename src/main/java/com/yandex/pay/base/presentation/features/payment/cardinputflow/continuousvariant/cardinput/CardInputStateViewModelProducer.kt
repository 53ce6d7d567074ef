/*
 * Builds the factory for the flow-wide card state view model. It resolves ScreenDependencies and
 * asks them for a prebuilt initializer. It wraps that initializer in a FragmentViewModelFactory
 * whose saved-state owner is the continuous_flow back stack entry rather than the fragment.
 * Together with the entry-scoped viewModels call in CardInputFragment, this keeps one instance and
 * its saved state for the life of that graph entry.
 */
package com.yandex.pay.base.presentation.features.payment.cardinputflow.continuousvariant.cardinput

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import screendependencies.ScreenDependencies
import locator.DependencyLocator
import factories.FragmentViewModelFactory
import factories.ViewModelInitializer
import lazydependencies.ViewModelLazyHelper
import keys.DependencyKey
import components.ScreenComponent

internal class CardInputStateViewModelProducer(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // getBackStackEntry throws IllegalArgumentException when navGraphId is not on the back
        // stack, so the first access must happen inside the graph.
        val backStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
        val helper = ViewModelLazyHelper.create<ScreenDependencies>(
            backStackEntry = backStackEntry,
            dependencyProvider = DependencyProvider(fragment),
        )
        // Because this initializer is the prebuilt kind, the SavedStateHandle passed to the
        // factory ends up unused when the model is created.
        val prebuiltInitializer = helper.value.prebuiltInitializer()
        // Saved state lives in the navigation graph's back stack entry, not in the fragment.
        return FragmentViewModelFactory(
            savedStateRegistryOwner = fragment.findNavController().getBackStackEntry(navGraphId),
            defaultArgs = fragment.arguments,
            delegateFactory = SavedStateViewModelFactory(initializer = prebuiltInitializer)
        )
    }

    class SavedStateViewModelFactory(
        private val initializer: ViewModelInitializer,
    ) : (SavedStateHandle) -> ViewModel {

        override fun invoke(savedStateHandle: SavedStateHandle): ViewModel {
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
            // Reaches ScreenDependencies through the ScreenComponent located under DependencyKey
            // for this fragment.
            return DependencyLocator.locate(DependencyKey::class.java, fragment)
                .component<ScreenComponent>()
                .dependencyProvider()
                .provide()
        }
    }
}
