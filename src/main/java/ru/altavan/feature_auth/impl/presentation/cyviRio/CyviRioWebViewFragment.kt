/*
 * Hosts the CyviRio Compose screen in a fragment and forwards lifecycle and back-press signals to
 * a view model supplied by Koin. newInstance stores the verification stage and the leading flag in
 * the arguments bundle. Lazy properties read them back, and the view model is built with both
 * values as parameters. onCreate sends OnFetchData each time the fragment is created, and a custom
 * back callback replaces the default back action with OnBackPressed.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.PridaViaStageArgument

internal class CyviRioWebViewFragment : BaseFragment() {

    private val verificationStage: PridaViaStageArgument by lazy {
        // A missing argument falls back to ConnectCyviRioToUrent.
        arguments?.get(VERIFICATION_STAGE_KEY) as? PridaViaStageArgument
            ?: PridaViaStageArgument.ConnectCyviRioToUrent
    }

    /**
     * Defaults to false when the argument is absent or is not a Boolean.
     */
    private val fromLeading: Boolean by lazy {
        arguments?.get(FROM_LEADING_KEY) as? Boolean ?: false
    }

    /**
     * The lazy argument properties are first read when the view model is created, so the arguments
     * must already be set by then; newInstance sets them before the fragment is used.
     */
    private val viewModel by viewModel<CyviRioAuthViewModel> {
        parametersOf(
            verificationStage,
            fromLeading
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleEvent(event = CyviRioViewEvent.OnFetchData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            CyviRioScreen(viewModel = viewModel, fragment = this@CyviRioWebViewFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because the callback is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed and added again for each new view, so callbacks do not pile up across view
        // recreations.
        requireActivity().onBackPressedDispatcher.addCallback(
            owner = viewLifecycleOwner,
            onBackPressedCallback = getCustomOnBackPressedDispatcherCallback(),
        )
    }

    /**
     * The callback is enabled from the start, so the default back action does not run while it is
     * registered; the view model decides what back does.
     */
    private fun getCustomOnBackPressedDispatcherCallback() = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.handleEvent(event = CyviRioViewEvent.OnBackPressed)
        }
    }

    companion object {
        private const val VERIFICATION_STAGE_KEY = "VERIFICATION_STAGE_KEY"
        private const val FROM_LEADING_KEY = "FROM_LEADING_KEY"

        fun newInstance(
            verificationStage: PridaViaStageArgument,
            isFromLeading: Boolean,
        ): CyviRioWebViewFragment {
            return CyviRioWebViewFragment().apply {
                arguments = bundleOf(
                    VERIFICATION_STAGE_KEY to verificationStage,
                    FROM_LEADING_KEY to isFromLeading,
                )
            }
        }
    }
}
