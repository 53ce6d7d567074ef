/*
 * Embeds TopBarScreen in a fragment: the returned ComposeView draws it inside AppTheme and passes
 * the fragment's TopBarViewModel, which owns the demo's state.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components.topbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import presentation.TopBarViewModel
import topbar.TopBarScreen
import theme.AppTheme

/**
 * Design-system demo that DebugMenuNavigator opens; shows its screen with the view model TransportModule binds.
 */
class TopBarFragment : BaseFragment() {

    /**
     * Looked up through Koin lazily and bound to this fragment's view model store, so recreating
     * the view after a configuration change reuses the same instance.
     */
    private val viewModel by viewModel<TopBarViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                TopBarScreen(viewModel)
            }
        }
    }

    companion object {
        fun newInstance(): TopBarFragment = TopBarFragment()
    }
}
