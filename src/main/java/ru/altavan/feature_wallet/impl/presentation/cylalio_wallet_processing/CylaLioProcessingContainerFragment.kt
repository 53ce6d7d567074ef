/*
 * Hosts the CylaLio processing Compose screen inside a fragment. newInstance puts the argument in
 * the arguments bundle. The lazy argument property reads it back, and Koin passes it as a
 * parameter when it builds the view model. onCreateView returns a ComposeView that draws
 * CylaLioProcessingScreen inside AppTheme, with this fragment and the view model.
 */
package ru.altavan.feature_wallet.impl.presentation.cylalio_wallet_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.cylalio.CylaLioViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.api.entity.CylaLioProcessingArgument
import cylalio.processing.view.CylaLioProcessingScreen
import theme.AppTheme

class CylaLioProcessingContainerFragment : BaseFragment(), KoinComponent {

    /**
     * Throws IllegalArgumentException if the key is absent or holds another type, so the view
     * model never gets a null argument.
     */
    private val argument by lazy {
        arguments?.get("CYLALIO_PROCESSING_ARGUMENT_KEY") as? CylaLioProcessingArgument
            ?: throw IllegalArgumentException("CYLALIO_PROCESSING_ARGUMENT_KEY")
    }

    /**
     * The parameter lambda runs only when Koin creates the view model.
     */
    private val viewModel: CylaLioViewModel by viewModel { parametersOf(argument) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = ComposeView(requireContext()).apply {
        setContent { renderContent() }
    }

    @Composable
    private fun renderContent() {
        AppTheme {
            renderProcessingScreen()
        }
    }

    @Composable
    private fun renderProcessingScreen() {
        CylaLioProcessingScreen(
            fragment = this,
            viewModel = viewModel,
        )
    }

    companion object {
        fun newInstance(argument: CylaLioProcessingArgument) =
            CylaLioProcessingContainerFragment().apply {
                // The key must match the one read in argument.
                arguments = bundleOf("CYLALIO_PROCESSING_ARGUMENT_KEY" to argument)
            }
    }
}
