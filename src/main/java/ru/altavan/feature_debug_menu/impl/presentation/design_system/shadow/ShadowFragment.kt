/*
 * Shows a Compose screen inside a fragment: onCreateView builds a ComposeView whose content is
 * ShadowScreen wrapped in AppTheme, and passes it a ShadowViewModel that Koin supplies lazily.
 */
package ru.altavan.feature_debug_menu.impl.presentation.design_system.shadow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import shadow.ShadowViewModel
import debugmenu3.ShadowScreen
import theme.AppTheme

class ShadowFragment : BaseFragment() {

    /**
     * Through the lazy delegate, Koin looks the view model up only on first read, which happens
     * when the composed content runs.
     */
    private val viewModel by viewModel<ShadowViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val result = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ShadowScreen(viewModel)
                }
            }
        }
        return result
    }

    companion object {
        /**
         * No arguments are set on the new fragment.
         */
        fun create(): ShadowFragment {
            return ShadowFragment()
        }
    }
}
