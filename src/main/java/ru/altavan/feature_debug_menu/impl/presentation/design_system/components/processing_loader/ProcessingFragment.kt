/*
 * Shows ProcessingScreen from a fragment: the ComposeView made in onCreateView themes it with
 * AppTheme and feeds it the ProcessingViewModel that Koin keeps for this fragment.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components.processing_loader

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import processing.ProcessingViewModel
import debugmenu2.ProcessingScreen
import theme.AppTheme

/**
 * Design-system demo that DebugMenuNavigator opens; shows its screen with the view model TransportModule binds.
 */
class ProcessingFragment : BaseFragment() {

    /**
     * A by-viewModel delegate, so nothing is created until the screen composes, and the same
     * instance is returned for the fragment's life, including after rotation.
     */
    private val viewModel by viewModel<ProcessingViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ProcessingScreen(viewModel)
            }
        }
    }

    companion object {
        fun newInstance(): ProcessingFragment = ProcessingFragment()
    }
}
