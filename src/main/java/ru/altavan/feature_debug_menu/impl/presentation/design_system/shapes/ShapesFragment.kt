/*
 * Puts ShapesScreen, themed by AppTheme, into a ComposeView that onCreateView returns as the
 * fragment's view. The ShapesViewModel comes from Koin and is handed straight to the screen.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.shapes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import contract.ShapesViewModel
import debug.shapes.ShapesScreen
import theme.AppTheme

class ShapesFragment : BaseFragment() {

    /**
     * The view model is resolved on first access, when the composition reads it, not when the
     * fragment is constructed.
     */
    private val viewModel by viewModel<ShapesViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ShapesScreen(viewModel)
                }
            }
        }
        return result
    }

    companion object {
        /**
         * Builds the fragment without an arguments Bundle.
         */
        fun create(): ShapesFragment {
            return ShapesFragment()
        }
    }
}
