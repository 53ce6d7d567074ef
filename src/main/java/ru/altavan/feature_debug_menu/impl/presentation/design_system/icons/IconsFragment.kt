/*
 * Hosts IconsScreen: the ComposeView built in onCreateView renders it inside AppTheme and passes
 * the DebugMenuViewModel that Koin binds to this fragment.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.icons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import app.icons.DebugMenuViewModel
import ui.icons.IconsScreen
import theme.AppTheme

/**
 * Design-system demo that DebugMenuNavigator opens; shows its screen with the view model TransportModule binds.
 */
class IconsFragment : BaseFragment() {

    /**
     * Read first when the content composes. Koin then creates the instance, and the fragment's
     * view model store keeps it while the fragment lives, across rotations.
     */
    private val viewModel by viewModel<DebugMenuViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                IconsScreen(viewModel)
            }
        }
    }

    companion object {
        fun newInstance(): IconsFragment = IconsFragment()
    }
}
