/*
 * Bottom-sheet 3DS confirmation screen used when adding a card. It obtains
 * AddCardConfirm3DSViewModel the same way the backend feedback screen gets its view model, from
 * the CardBindingComponent scoped to the card_binding_graph back stack entry. That one view model
 * is handed to BaseConfirm3DSFragment as both the handler and the state store, and isCardBinding
 * is fixed to true. The view height is the screen height minus the bottom sheet top offset.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.confirm3ds

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import bottomsheet.setUpBottomSheet
import cardbinding.CardBindingComponent
import components.CardsComponent
import confirmbase.BaseConfirm3DSFragment
import confirmbase.Confirm3DSHandler
import confirmbase.Confirm3DSSideEffect
import confirmbase.Confirm3DSState
import confirmmodel.AddCardConfirm3DSViewModel
import dependencies.CardsFlowDependencies
import locator.DependencyLocator
import mvi.StateStore
import payresources.R
import scope.scopedComponent
import uikit.R as UiKitR
import viewutils.screenHeight
import vmfactory.FragmentViewModelFactory
import vmfactory.ViewModelInitializer

internal class AddCardConfirm3DSFragment : BaseConfirm3DSFragment() {

    private val viewModel: AddCardConfirm3DSViewModel by run {
        val navGraphId = R.id.card_binding_graph
        // Evaluated on first access, this needs card_binding_graph on the nav back stack, or
        // getBackStackEntry throws.
        val factoryProducer: () -> ViewModelProvider.Factory = {
            // The card binding component is kept for the lifetime of the nav graph's back stack entry
            val component: CardBindingComponent by scopedComponent(findNavController().getBackStackEntry(navGraphId)) {
                (DependencyLocator.get(CardsFlowDependencies::class.java, this).cardsComponent() as CardsComponent)
                    .cardBindingComponentFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = component.addCardConfirm3DSViewModelFactory()
            FragmentViewModelFactory(this, arguments) { savedStateHandle: SavedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.Simple -> initializer.create()
                    is ViewModelInitializer.WithSavedState -> initializer.createWith(savedStateHandle)
                }
            }
        }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Resolved at most once, and NONE skips locking, so it relies on single-thread access.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // Falls back to CreationExtras.Empty only if the fragment offers no default extras.
        createViewModelLazy(
            AddCardConfirm3DSViewModel::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer
        )
    }

    override val isCardBinding: Boolean = true

    /**
     * Getters rather than stored values, so the lazy view model is created only when the base
     * class first reads handler or store.
     */
    override val handler: Confirm3DSHandler
        get() = viewModel

    override val store: StateStore<Confirm3DSState, Confirm3DSSideEffect>
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_add_card_confirm_3ds, container, false)
        // Reuses the params produced by inflate; they are null when no container is passed, so
        // this relies on a parent being supplied.
        view.layoutParams = view.layoutParams.apply {
            height = (screenHeight(this@AddCardConfirm3DSFragment) -
                resources.getDimensionPixelSize(UiKitR.dimen.bottom_sheet_top_offset))
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom sheet behaviour is applied after the base class has finished its view setup.
        setUpBottomSheet(this)
    }
}
