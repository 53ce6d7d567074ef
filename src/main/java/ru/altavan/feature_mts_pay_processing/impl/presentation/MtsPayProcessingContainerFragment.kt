/*
 * Hosts a Compose payment-processing screen inside a fragment. The fragment lazily reads its
 * Parcelable argument from the arguments bundle and passes it through Koin to the view model. It
 * then forwards InitAction on create and OnResumedAction on each resume. Instances must come from
 * newInstance, because reading the argument throws when the bundle key is absent.
 */
package ru.altavan.feature_mts_pay_processing.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import view3.MtsPayProcessingScreen
import theme.AppTheme as PortropolisTheme

internal class MtsPayProcessingContainerFragment : BaseFragment() {
    /**
     * This is resolved on first access. requireNotNull throws IllegalArgumentException with the
     * key as its message if the bundle is missing, lacks the key, or holds another type.
     */
    private val argument: MtsPayProcessingArgument by lazy {
        val value = arguments?.get(KEY_MTS_PAY_PROCESSING_ARGUMENT) as? MtsPayProcessingArgument
        requireNotNull(value) { KEY_MTS_PAY_PROCESSING_ARGUMENT }
    }

    /**
     * Koin creates the view model on first use, so the first onEvent call in onCreate also forces
     * the argument lookup.
     */
    private val viewModel by viewModel<MtsPayProcessingViewModel> { parametersOf(argument) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including after recreation; a view model that already exists
        // ignores the repeated InitAction.
        viewModel.onEvent(ContainerAction.InitAction)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PortropolisTheme {
                    // The screen receives the fragment and the shared view model, and is wrapped
                    // in the app theme.
                    MtsPayProcessingScreen(this@MtsPayProcessingContainerFragment, viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This is sent on every resume, including when the user returns from another screen or
        // app.
        viewModel.onEvent(ContainerAction.OnResumedAction)
    }

    companion object {
        private const val KEY_MTS_PAY_PROCESSING_ARGUMENT = "KEY_MTS_PAY_PROCESSING_ARGUMENT"

        fun newInstance(argument: MtsPayProcessingArgument) =
            MtsPayProcessingContainerFragment().apply {
                arguments = Bundle().apply {
                    // The argument is stored as a Parcelable under the same key that the lazy
                    // argument property reads back.
                    putParcelable(KEY_MTS_PAY_PROCESSING_ARGUMENT, argument)
                }
            }

    }
}
