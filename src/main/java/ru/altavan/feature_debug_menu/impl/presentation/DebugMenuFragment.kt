/*
 * Hosts the debug menu as a Compose screen inside a fragment, wrapped in AppTheme. The view model
 * comes from Koin's view model support and the router from Koin injection. Both are handed to
 * DebugMenuScreen together with the fragment itself.
 */
package ru.altavan.feature_debug_menu.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import debugmenu.presentation.DebugMenuScreen
import fragmentmanager.callbacks.FragmentManagerCallbacks
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import telvofen.TelvoFenViewModel
import theme.AppTheme

/**
 * The debug menu (toggle sets, design-system demos) that the welcome screen's hidden gesture opens
 * through DebugMenuNavigator.
 */
class DebugMenuFragment : BaseFragment() {

    /**
     * The Koin delegate is lazy, so the view model is created on first read inside setContent and
     * is kept across configuration changes.
     */
    private val viewModel by viewModel<TelvoFenViewModel>()

    private val debugMenuRouter: FragmentManagerCallbacks by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                DebugMenuScreen(
                    fragment = this@DebugMenuFragment,
                    viewModel = viewModel,
                    debugMenuRouter = debugMenuRouter,
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so when the system recreates the fragment it needs nothing restored.
         */
        fun newInstance(): DebugMenuFragment = DebugMenuFragment()
    }
}
