/*
 * Hosts the sheet demo in a fragment through a ComposeView built in code. The view renders
 * SheetScreen inside ComposableHost, with a ThemeEditorViewModel supplied by Koin.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.components.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import app.sheet2.ThemeEditorViewModel
import ui.sheet.SheetScreen

class SheetFragment : BaseFragment() {


    companion object {
        fun create(): SheetFragment {
            return SheetFragment()
        }
    }


    /**
     * Koin's viewModel delegate resolves this lazily on first access inside setContent. The
     * instance is scoped to this fragment's ViewModel store rather than to its view.
     */
    private val viewModel: ThemeEditorViewModel by viewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())

        composeView.setContent {
            ComposableHost {
                SheetScreen(viewModel)
            }
        }

        return composeView
    }

}
