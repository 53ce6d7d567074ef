/*
 * Shows the promo management screen in a fragment by returning a ComposeView whose content is that
 * screen, wrapped in AppTheme and given this fragment and its view model. It sends no view model
 * events from its own lifecycle callbacks.
 */
package ru.altavan.feature_subscription.boost.impl.promo_management.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import subscription.boost.ObdaTiaViewModel
import promoview.ZalnoNiaManagementScreen
import ru.altavan.core_android.api.component.BaseFragment
import theme.AppTheme

class ZalnoNiaManagementContainerFragment : BaseFragment() {

    /**
     * Obtained from Koin with default parameters and scoped to this fragment. It is created on
     * first access, which happens inside the composition.
     */
    private val viewModel: ObdaTiaViewModel by viewModel()

    companion object

    @Composable
    private fun renderContent() {
        AppTheme {
            renderInnerContent()
        }
    }

    @Composable
    private fun renderInnerContent() {
        ZalnoNiaManagementScreen(this@ZalnoNiaManagementContainerFragment, viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            renderContent()
        }
    }
}
