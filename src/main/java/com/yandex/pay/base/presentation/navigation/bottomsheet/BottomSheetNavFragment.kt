/*
 * Hosts a nested navigation graph inside a Material bottom sheet dialog and exposes the dialog's
 * decor, coordinator and container views to the sheet navigation code. onViewCreated runs the
 * setup in order: it sets the window animation, binds the nav controller and a Router to
 * NavViewModel, expands the sheet and forwards child results. The NavHostFragment and its
 * controller are looked up again on every access. The Router is created once and keeps the
 * controller it received at that time.
 */
package com.yandex.pay.base.presentation.navigation.bottomsheet

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.activity.ComponentDialog
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yandex.pay.base.architecture.boilerplates.viewBinding
import com.yandex.pay.base.databinding.YpayFragmentBottomSheetNavBinding
import componentholder.ComponentHolder
import componentlazy.componentLazy
import dependencies.DependencyLocator
import ids.ViewIds
import layouts.LayoutIds
import navmodel.NavViewModel
import screencomponent.ScreenComponent
import sheetnavigation.BottomSheetNavView
import sheetnavigation.BottomSheetNavigator
import sheetnavigation.Router
import styles.StyleIds
import viewmodelfactory.FragmentViewModelFactory
import viewmodelfactory.ViewModelInitializer

internal class BottomSheetNavFragment :
    BottomSheetDialogFragment(LayoutIds.ypayFragmentBottomSheetNav), BottomSheetNavView {
    private val binding by viewBinding(YpayFragmentBottomSheetNavBinding::bind)

    private val viewModel: NavViewModel by viewModels {
        val component by componentLazy(this) {
            (DependencyLocator.locate(ComponentHolder::class.java, this).component() as ScreenComponent)
                .provideNavVmBuilder()
                .create()
        }
        val initializer = component.viewModelInitializer()
        FragmentViewModelFactory(this, arguments) { savedStateHandle ->
            when (initializer) {
                is ViewModelInitializer.PrebuiltInitializer -> initializer.create()
                is ViewModelInitializer.SavedStateInitializer -> initializer.create(savedStateHandle)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * The host is found through the child fragment manager on each access, so it is usable only
     * after the view exists. If the container holds nothing, or holds a fragment of another type,
     * the cast throws.
     */
    private val navHostFragment: NavHostFragment
        get() {
            return childFragmentManager.findFragmentById(binding.container.id)
                    as NavHostFragment
        }

    private val navigator
        get() = navHostFragment.navController

    /**
     * This is nullable because a dialog may have no window. The coordinator and container lookups
     * below assume that the dialog layout contains those ids.
     */
    override val decorView: View?
        get() {
            val window: Window? = requireDialog().window
            return window?.decorView
        }

    override val coordinatorView: View
        get() {
            return requireDialog().findViewById(R.id.coordinator)
        }

    override val containerView: View
        get() {
            return requireDialog().findViewById(ViewIds.bottomsheetContainer)
        }

    override val resourceProvider: Resources
        get() = resources

    /**
     * The router is created on first use in onViewCreated and keeps the nav controller that is
     * current at that moment. The fragment itself is passed through a lambda as the
     * BottomSheetNavView.
     */
    private val router: Router by lazy {
        Router(
            BottomSheetNavigator(
                { this },
                ViewIds.bottomsheetContainer,
                navigator
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? ComponentDialog)?.let { componentDialog ->
                componentDialog.onBackPressedDispatcher.addCallback(componentDialog) {
                    // Back presses inside the dialog are sent to the activity instead of
                    // cancelling the dialog, so the activity decides how back navigation ends.
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireDialog().window?.setWindowAnimations(StyleIds.bottomSheetAnimation)

        // Both bindings depend on the nav host found inside the newly created view, so they must
        // run after super.onViewCreated.
        viewModel.bindNavController(navigator)
        viewModel.bindRouter(router)
        expandBottomSheet()
        listenForChildResults()
    }

    /**
     * The listener is registered with this fragment as its lifecycle owner, so it stops when the
     * fragment stops. Each bundle is passed on unchanged through this fragment's parent fragment
     * manager.
     */
    private fun listenForChildResults() {
        // Results of the nested navigation host are forwarded up under REQUEST_KEY
        navHostFragment.childFragmentManager.setFragmentResultListener("CHILD_REQUEST_KEY", this) { _, bundle ->
            setFragmentResult("REQUEST_KEY", bundle)
        }
    }

    private fun expandBottomSheet() {
        (dialog as BottomSheetDialog?)?.behavior?.apply {
            state = 3
            skipCollapsed = true
            isFitToContents = true
            isHideable = true
        }
    }

    companion object
}
