/*
 * Shows the card binding flow's loading screen as a full bottom-sheet page. Its view model factory
 * is built the first time viewModel is read: it takes an AddCardLoadingComponent from the
 * CardsComponent found through DependencyLocator, gets a ViewModelSource from it, and lets that
 * source decide whether the SavedStateHandle is passed in. onCreateView sizes the root view, and
 * onViewCreated hides the keyboard.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.loading

import addcardloading.AddCardLoadingViewModel
import addcardloadingcomponent.AddCardLoadingComponent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import cardscomponent.CardsComponent
import com.yandex.pay.base.R
import com.yandex.pay.uikit.R as UiKitR
import dependencykey.DependencyKey
import dependencylocator.DependencyLocator
import keyboard.hideKeyboard
import lazycomponent.lazyComponent
import loadingscreen.BaseLoadingFragment
import screensize.screenHeight
import viewmodelfactory.FragmentViewModelFactory
import viewmodelfactory.ViewModelSource

/**
 * In the factory, a PrebuiltInitializer ignores the SavedStateHandle, while a
 * SavedStateInitializer gets the handle from FragmentViewModelFactory, seeded with the fragment
 * arguments.
 */
internal class AddCardLoadingFragment : BaseLoadingFragment() {

    // The component lives in the back stack entry of the card binding graph.
    override val viewModel: AddCardLoadingViewModel by viewModels(
        factoryProducer = {
            val component: AddCardLoadingComponent by lazyComponent(
                findNavController().getBackStackEntry(R.id.ypay_card_binding_graph)
            ) {
                (DependencyLocator.find(DependencyKey::class.java, this).component() as CardsComponent)
                    .addCardLoadingComponentFactory()
                    .create()
            }
            val parameters: ViewModelSource<AddCardLoadingViewModel> = component.addCardLoadingViewModelFactory()
            FragmentViewModelFactory(
                fragment = this,
                defaultArgs = arguments,
                initializer = { savedStateHandle ->
                    when (parameters) {
                        is ViewModelSource.PrebuiltInitializer -> parameters.create()
                        is ViewModelSource.SavedStateInitializer -> parameters.create(savedStateHandle)
                    }
                }
            )
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.ypay_fragment_add_card_loading, container, false)
        with(view.layoutParams as ViewGroup.LayoutParams) {
            // The height is fixed rather than wrapped: a 2000 px screen with a 200 px top offset
            // gives 1800 px. Reassigning layoutParams makes the view apply the change.
            height = screenHeight() - resources.getDimensionPixelSize(UiKitR.dimen.ypay_bottom_sheet_top_offset)
            view.layoutParams = this
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the base setup finishes first, then dismisses any soft keyboard
        // still showing.
        hideKeyboard()
    }
}
