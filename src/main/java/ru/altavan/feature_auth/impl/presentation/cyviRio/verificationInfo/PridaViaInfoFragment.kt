/*
 * Hosts a Compose screen in a fragment. newInstance stores the argument in the bundle, and the
 * lazy argument reads it back. Koin then builds the CyviRioStatusViewModel with that argument as a
 * parameter. onCreateView returns a ComposeView that draws PridaViaInfoScreen inside
 * ComposableHost, passing both the fragment and the view model.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio.verificationInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import composeRuntime.ComposableHost
import pridavia.CyviRioStatusViewModel
import pridavia.PridaViaInfoScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_auth.api.PridaViaInfoArgument

class PridaViaInfoFragment : BaseFragment() {

    /**
     * A missing bundle or a value of another type falls back to PridaViaInfoArgument(false, null),
     * so the screen opens with defaults instead of throwing.
     */
    private val argument: PridaViaInfoArgument by lazy {
        (arguments?.get(KEY_ARGUMENT) as? PridaViaInfoArgument)
            ?: PridaViaInfoArgument(false, null)
    }

    /**
     * Koin builds this lazily on first access, and that is when argument is read, so arguments
     * must be set before the view model is touched.
     */
    private val viewModel: CyviRioStatusViewModel by viewModel {
        parametersOf(argument)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ComposableHost {
                PridaViaInfoScreen(this@PridaViaInfoFragment, viewModel)
            }
        }
    }

    companion object Factory {
        fun newInstance(argument: PridaViaInfoArgument): PridaViaInfoFragment {
            return PridaViaInfoFragment().apply {
                // Passing the argument through the bundle lets the system restore it when it
                // recreates the fragment.
                arguments = bundleOf(
                    KEY_ARGUMENT to argument
                )
            }
        }
    }
}

private const val KEY_ARGUMENT = "argument"
