/*
 * Bottom-sheet screen that shows backend feedback in the card binding flow. Its view model is
 * stored in this fragment's own ViewModelStore but built from a CardBindingComponent scoped to the
 * card_binding_graph back stack entry, the same scope AddCardConfirm3DSFragment uses. The view is
 * sized to the screen height minus the bottom sheet top offset. Messages that the base class
 * passes to showSnackbar appear as custom top-anchored error snackbars inside the bottom sheet
 * host's container.
 */
package com.yandex.pay.base.presentation.features.cardsflow.cardbindingflow.backendfeedback.impl

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import bottomsheet.bottomSheetHost
import bottomsheet.setUpBottomSheet
import cardbinding.CardBindingComponent
import com.google.android.material.snackbar.Snackbar
import components.CardsComponent
import dependencies.CardsFlowDependencies
import feedbackbase.BaseBackendFeedbackFragment
import feedbackmodel.BackendFeedbackViewModel
import locator.DependencyLocator
import payresources.R
import scope.scopedComponent
import uikit.R as UiKitR
import viewutils.drawableOf
import viewutils.screenHeight
import vmfactory.FragmentViewModelFactory
import vmfactory.ViewModelInitializer

internal class BottomSheetBackendFeedBackFragment : BaseBackendFeedbackFragment() {

    override val viewModel: BackendFeedbackViewModel by run {
        val navGraphId = R.id.card_binding_graph
        // Runs only when the view model is first created, so the fragment must be attached to a
        // nav host whose back stack holds card_binding_graph, or getBackStackEntry throws; the
        // initializer variant decides whether the view model receives the SavedStateHandle that
        // FragmentViewModelFactory supplies.
        val factoryProducer: () -> ViewModelProvider.Factory = {
            // The card binding component is kept for the lifetime of the nav graph's back stack entry
            val component: CardBindingComponent by scopedComponent(findNavController().getBackStackEntry(navGraphId)) {
                (DependencyLocator.get(CardsFlowDependencies::class.java, this).cardsComponent() as CardsComponent)
                    .cardBindingComponentFactory()
                    .create()
            }
            val initializer: ViewModelInitializer = component.backendFeedbackViewModelFactory()
            FragmentViewModelFactory(this, arguments) { savedStateHandle: SavedStateHandle ->
                when (initializer) {
                    is ViewModelInitializer.Simple -> initializer.create()
                    is ViewModelInitializer.WithSavedState -> initializer.createWith(savedStateHandle)
                }
            }
        }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        // Resolved at most once, and NONE skips locking, so it relies on being read from a single
        // thread.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // The owner is the fragment itself, and CreationExtras.Empty is used only if it offers no
        // default extras.
        createViewModelLazy(
            BackendFeedbackViewModel::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            },
            factoryProducer
        )
    }

    @SuppressLint("RestrictedApi")
    private fun makeErrorSnackbar(view: View, message: String, duration: Int): Snackbar {
        // Created with empty text because the visible message comes from the custom layout added
        // below.
        val snackbar = Snackbar.make(view, "", duration)
        // Inflated without a parent, so the XML root's layout params are dropped; the view is then
        // added at index 0, ahead of the snackbar's default children.
        val parent = layoutInflater.inflate(R.layout.view_error_snackbar, null)
        val snackBarLayout = snackbar.view as Snackbar.SnackbarLayout

        snackBarLayout.background = drawableOf(snackBarLayout, UiKitR.drawable.bg_error_snackbar)

        snackBarLayout.elevation = snackBarLayout.resources.getDimension(UiKitR.dimen.error_snackbar_elevation)
        // The cast expects FrameLayout params; top gravity plus the top margin moves the snackbar
        // from its usual bottom position to below the top edge, sized to wrap its content.
        val params = snackBarLayout.layoutParams as FrameLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin =
            snackBarLayout.resources.getDimension(UiKitR.dimen.error_snackbar_top_margin).toInt()
        snackBarLayout.layoutParams = params
        val textView = parent.findViewById<TextView>(R.id.error_snackbar_text)
        textView.text = message
        snackBarLayout.addView(parent, 0)

        return snackbar
    }

    override fun showSnackbar(message: String, duration: Int) {
        val view = bottomSheetHost(this).snackbarContainer()
        // If the host has no snackbar container, the message is dropped without being shown.
        if (view != null) {
            makeErrorSnackbar(view, message, duration).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_backend_feedback, container, false)
        view.updateLayoutParams<ViewGroup.LayoutParams> {
            // Example: a 2000 px screen with a 100 px top offset gives a 1900 px tall view.
            height = screenHeight(this@BottomSheetBackendFeedBackFragment) -
                resources.getDimensionPixelSize(UiKitR.dimen.bottom_sheet_top_offset)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom sheet setup runs only after the base class has set up the view.
        setUpBottomSheet(this)
    }
}
