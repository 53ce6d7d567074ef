package ru.altavan.feature_wallet.impl.presentation.wallet_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_wallet.api.entity.WalletProcessingArgument
import ui.wallet.replenish.ReplenishProcessingScreen

class ReplenishProcessingContainerFragment : BaseFragment(), KoinComponent {

    /**
     * Unlike the CylaLio fragment, a missing or mistyped argument gives null here. That null is
     * passed to the view model unchanged.
     */
    private val argument by lazy {
        arguments?.get("KEY_WALLET_PROCESSING_ARGUMENT") as? WalletProcessingArgument
    }

    private val viewModel: WalletProcessingViewModel by viewModel { parametersOf(argument) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Not sent again when a configuration change recreates the fragment: the view model
        // outlives it. After the process is recreated the view model is new, so Init is sent.
        if (savedInstanceState?.getString(KEY_PROCESS_TOKEN) != PROCESS_TOKEN) {
            viewModel.onEvent(ViewEvent.Init)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PROCESS_TOKEN, PROCESS_TOKEN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext())
        .apply {
            setContent {
                renderProcessingScreen()
            }
        }

    @Composable
    private fun renderProcessingScreen() {
        ReplenishProcessingScreen(
            fragment = this,
            viewModel = viewModel,
        )
    }

    companion object {
        private const val KEY_PROCESS_TOKEN = "KEY_PROCESS_TOKEN"

        // Differs in a recreated process, whose view model is new.
        private val PROCESS_TOKEN = java.util.UUID.randomUUID().toString()

        fun newInstance(walletProcessingArgument: WalletProcessingArgument): ReplenishProcessingContainerFragment {
            val fragment = ReplenishProcessingContainerFragment()

            val args = Bundle()

            // Must match the key read in the argument lookup.
            args.putParcelable("KEY_WALLET_PROCESSING_ARGUMENT", walletProcessingArgument)

            fragment.arguments = args
            return fragment
        }
    }
}
