/*
 * Hosts the verification screen in a fragment by rendering Compose content. The view model gets a
 * Launch event when the fragment is created. After that, onCreateView builds a ComposeView that
 * draws GarreLixScreen inside ComposableHost, passing it this fragment and the same view model.
 */
package ru.altavan.feature_max_verification.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import garrelix.GarreLixScreen
import max.verification.GarreLixViewModel
import max.verification.ScreenEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import ru.altavan.core_android.api.component.BaseFragment

class GarreLixFragment : BaseFragment(), KoinComponent {

    private val viewModel: GarreLixViewModel by viewModel()

    companion object {
        fun create(): GarreLixFragment = GarreLixFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, so rebuilding the view from the back stack does not send it
        // again. A fragment recreated after a configuration change does send it again to the
        // retained view model.
        viewModel.handleEvent(ScreenEvent.Launch)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws when the fragment is detached, but the fragment is always attached
        // during onCreateView.
        return ComposeView(requireContext()).apply {
            setContent {
                ThemedContent()
            }
        }
    }

    @Composable
    private fun ThemedContent() {
        ComposableHost {
            VerificationContent()
        }
    }

    @Composable
    private fun VerificationContent() {
        GarreLixScreen(this, viewModel)
    }
}
