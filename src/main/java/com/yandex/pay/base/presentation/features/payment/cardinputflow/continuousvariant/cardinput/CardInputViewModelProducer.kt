/*
 * Builds the factory for CardInputViewModel, the view model that the card-entry screen owns at
 * fragment scope. It resolves ScreenDependencies against the continuous_flow back stack entry
 * through ViewModelLazyHelper and takes their viewModelInitializer. That initializer is wrapped in
 * a FragmentViewModelFactory with the fragment as saved-state owner, so saved state follows this
 * fragment, unlike the flow-wide state model.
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

internal class CardInputViewModelProducer(
    private val fragment: Fragment,
    private val navGraphId: Int,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val backStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
        val helper = ViewModelLazyHelper.create<ScreenDependencies>(
            backStackEntry = backStackEntry,
            dependencyProvider = DependencyProvider(fragment),
        )
        // The variant this call returns decides, in SavedStateViewModelFactory, whether the handle
        // is used at all.
        val saveStateInitializer = helper.value.viewModelInitializer()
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
            // PrebuiltInitializer returns its model directly, and SavedStateInitializer is the one
            // branch that consumes savedStateHandle.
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
            // The lookup chain goes through the ScreenComponent found under DependencyKey for this
            // fragment.
            return DependencyLocator.locate(DependencyKey::class.java, fragment)
                .component<ScreenComponent>()
                .dependencyProvider()
                .provide()
        }
    }
}
