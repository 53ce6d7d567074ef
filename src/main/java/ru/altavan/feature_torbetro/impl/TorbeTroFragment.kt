/*
 * Shows the TorbeTro screen as Compose content inside a fragment, with TorbeTroViewModel supplied
 * by Koin. onCreate asks the view model to load data by sending OnFetchData. onCreateView then
 * builds a ComposeView that renders TorbeTroScreen with the fragment and that view model.
 */
package ru.altavan.feature_torbetro.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import torbetro.TorbeTroEvent
import torbetro.TorbeTroScreen
import torbetro.TorbeTroViewModel
import ru.altavan.core_android.api.component.BaseFragment

class TorbeTroFragment : BaseFragment(), KoinComponent {
    companion object {
        fun newInstance(): TorbeTroFragment = TorbeTroFragment()
    }

    private val viewModel: TorbeTroViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every fragment creation, including recreation after a configuration change,
        // so the fetch event can reach a retained view model more than once.
        viewModel.onEvent(TorbeTroEvent.OnFetchData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                TorbeTroScreen(this@TorbeTroFragment, viewModel)
            }
        }
    }
}
