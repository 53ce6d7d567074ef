/*
 * Shows the design-system components list in Compose and turns the view model's side effects into
 * navigation. Clicks go from ComponentsView to the view model's onEvent, and the side effects that
 * come back are UiEvent values. open maps each of them to a router method or to a back-stack pop
 * on the activity's fragment manager.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.ui.events.NewsViewModel
import app.ui.events.UiEvent
import debugmenu4.ComponentsView
import fragmentmanager.callbacks.FragmentManagerCallbacks
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import theme.AppTheme

/**
 * The design-system components list of the debug menu; each item opens its demo through the
 * navigator's hook for it.
 */
class ComponentsFragment : BaseFragment() {

    private val viewModel by viewModel<NewsViewModel>()

    private val debugMenuRouter: FragmentManagerCallbacks by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ComponentsView(onEvent = viewModel::onEvent)
            }
            // Each side effect the view model emits is passed to open.
            viewModel.collectSideEffect(::open)
        }
    }

    private fun open(event: UiEvent) {
        // This is the activity's manager, not childFragmentManager, so the demos and Back act on
        // the activity's back stack.
        val fragmentManager = requireActivity().supportFragmentManager
        when (event) {
            UiEvent.OnBackClick -> fragmentManager.popBackStack()
            // The router methods have lifecycle-style names, but here each one opens one demo, and
            // this when is what pairs each item with its method.
            UiEvent.OnCellItemClick -> debugMenuRouter.onPreResume(fragmentManager)
            UiEvent.OnDividerItemClick -> debugMenuRouter.onPreCreate(fragmentManager)
            UiEvent.OnSheetItemClick -> debugMenuRouter.onPostActivityCreated(fragmentManager)
            UiEvent.OnPopUpItemClick -> debugMenuRouter.onCreate(fragmentManager)
            UiEvent.OnProcessingItemClick -> debugMenuRouter.onActivityCreated(fragmentManager)
            UiEvent.OnSkeletonItemClick -> debugMenuRouter.onPause(fragmentManager)
            UiEvent.OnTopBarItemClick -> debugMenuRouter.onPreDestroy(fragmentManager)
            UiEvent.OnButtonsItemClick -> debugMenuRouter.onPostStart(fragmentManager)
            UiEvent.OnBannerItemClick -> debugMenuRouter.onStart(fragmentManager)
            UiEvent.OnCenteredMessageItemClick -> debugMenuRouter.onPreActivityCreated(fragmentManager)
        }
    }

    companion object {
        fun newInstance(): ComponentsFragment = ComponentsFragment()
    }
}
