/*
 * Hosts the acquiring bank processing screen as a Compose view inside a fragment. newInstance puts
 * the argument into the arguments Bundle, the lazy argument reads it back, and the lazy view model
 * gets it as a Koin parameter. Lifecycle callbacks drive the view model: onCreate sends the
 * processing-state and data-collecting events, and onResume sends the timeout countdown and
 * new-card check events.
 */
package ru.altavan.feature_acquiring_bank_processing.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.bank.processing.BankProcessingViewModel
import app.bank.processing.ProcessingAction
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument
import acquiring.processing.ui.AcquiringBankProcessingScreen
import composeRuntime.ComposableHost

class AcquiringBankProcessingFragment : BaseFragment() {

    /**
     * Read on first access and kept; a missing or wrong-typed entry throws
     * IllegalArgumentException, with the key as its message.
     */
    private val argument: AcquiringBankProcessingArgument by lazy {
        val argument: AcquiringBankProcessingArgument? =
            arguments?.get(ACQUIRING_BANK_PROCESSING_ARGUMENT) as? AcquiringBankProcessingArgument
        requireNotNull(argument) { ACQUIRING_BANK_PROCESSING_ARGUMENT }
    }

    /**
     * Accessing viewModel forces argument, so a bad Bundle fails here, in onCreate.
     */
    private val viewModel: BankProcessingViewModel by viewModel {
        parametersOf(argument)
    }

    /**
     * Runs on every creation, including recreation with saved state, so both events are sent again
     * then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onEvent(ProcessingAction.SetProcessingState)
        viewModel.onEvent(ProcessingAction.StartDataCollecting)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply { setContent { ComposeRoot() } }

    /**
     * Fires on each resume, not only the first, so the countdown and card check restart whenever
     * the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(ProcessingAction.StartTimeoutCountdown)
        viewModel.onEvent(ProcessingAction.CheckNewCard)

    }

    @Composable
    private fun ComposeRoot() = ComposableHost { content() }

    @Composable
    private fun content() = AcquiringBankProcessingScreen(
        this,
        viewModel = viewModel,
    )
    companion object {
        private const val ACQUIRING_BANK_PROCESSING_ARGUMENT = "ACQUIRING_BANK_PROCESSING_ARGUMENT"

        fun newInstance(
            argument: AcquiringBankProcessingArgument
        ): AcquiringBankProcessingFragment =
            AcquiringBankProcessingFragment().apply {
                // Stores the Parcelable under the same key that the argument property reads.
                arguments = bundleOf(ACQUIRING_BANK_PROCESSING_ARGUMENT to argument)
            }

    }
}
