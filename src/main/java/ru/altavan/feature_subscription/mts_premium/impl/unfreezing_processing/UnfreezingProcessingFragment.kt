/*
 * Hosts a Compose screen in a fragment. newInstance stores an optional argument in the arguments
 * bundle, and the fragment reads it back lazily and passes it to the Koin view model as a
 * parameter. onCreateView returns a ComposeView that wraps the screen in the app theme and gives
 * it the view model and this fragment.
 */
package ru.altavan.feature_subscription.mts_premium.impl.unfreezing_processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.api.entity.UnfreezingProcessingArgument
import app.unfreezing2.UnfreezingProcessingViewModel
import app.unfreezing.UnfreezingProcessingScreen

internal class UnfreezingProcessingFragment : BaseFragment() {
    /**
     * Read on first access, not at construction, when arguments is still null; a missing key or a
     * value of another type gives null instead of throwing.
     */
    private val argument: UnfreezingProcessingArgument? by lazy {
        arguments?.get(KEY_UNFREEZING_PROCESSING_ARGUMENT) as? UnfreezingProcessingArgument
    }
    /**
     * Resolved on first access, with the argument (possibly null) as its only injection parameter.
     */
    private val viewModel: UnfreezingProcessingViewModel by viewModel(parameters = ::createViewModelParameters)

    private fun createViewModelParameters(): ParametersHolder =
        parametersOf(argument)

    @Composable
    private fun ProcessingContent() {
        AppTheme {
            ScreenContent()
        }
    }

    @Composable
    private fun ScreenContent() {
        UnfreezingProcessingScreen(viewModel, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ProcessingContent()
            }
        }
    }

    companion object Factory {
        private const val KEY_UNFREEZING_PROCESSING_ARGUMENT = "KEY_UNFREEZING_PROCESSING_ARGUMENT"

        fun newInstance(
            unfreezingProcessingArgument: UnfreezingProcessingArgument?,
        ): UnfreezingProcessingFragment = UnfreezingProcessingFragment().apply {
            this.arguments = Bundle().apply {
                // A null argument is stored as null under the key, so the lazy read above also
                // yields null.
                putParcelable(KEY_UNFREEZING_PROCESSING_ARGUMENT, unfreezingProcessingArgument)
            }
        }
    }
}
