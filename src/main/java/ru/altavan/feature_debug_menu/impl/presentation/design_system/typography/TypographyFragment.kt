/*
 * Hosts a Compose screen inside a fragment: onCreateView returns a ComposeView that shows
 * TypographyScreen inside AppTheme and hands it this fragment's Koin view model.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.typography

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import theme.AppTheme
import ui.typography.TypographyScreen
import app.soltetia.typography.TypographyViewModel

internal class TypographyFragment : BaseFragment() {
    /**
     * Koin resolves this lazily on first access and scopes it to this fragment, so the same
     * instance survives configuration changes.
     */
    private val viewModel: TypographyViewModel by viewModel()
    companion object {
        // Returns a fresh fragment with no arguments Bundle.
        fun newInstance(): TypographyFragment {
            return TypographyFragment()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code, so inflater and container go unused.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    TypographyScreen(
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}
