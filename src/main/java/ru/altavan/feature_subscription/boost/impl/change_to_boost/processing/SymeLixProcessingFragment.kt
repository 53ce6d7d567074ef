/*
 * Shows the SymeLix processing screen in Compose inside a fragment. newInstance puts one
 * Parcelable argument under KEY_ENTRY_POINT. A lazy property reads it back and passes it to the
 * view model that Koin builds. Each onResume sends OnProcessSubscription to that view model, so
 * processing runs again every time the fragment comes back to the foreground.
 */
package ru.altavan.feature_subscription.boost.impl.change_to_boost.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.symelix.SymeLixViewModel
import view.SymeLixProcessingScreen
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.boost.api.entity.SymeLixArgument

class SymeLixProcessingFragment : BaseFragment(), KoinComponent {

    private val symeLixArgument: SymeLixArgument by lazy {
        // Throws with the key as the message if the Bundle lacks this entry or holds another type.
        requireNotNull(arguments?.get("KEY_ENTRY_POINT") as? SymeLixArgument) {
            "KEY_ENTRY_POINT"
        }
    }

    private val viewModel: SymeLixViewModel by viewModel(
        parameters = { parametersOf(symeLixArgument) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ComposableHost {
                SymeLixProcessingScreen(
                    viewModel = viewModel,
                    fragment = this@SymeLixProcessingFragment
                )
            }
        }
    }

    /**
     * Also fires on the first show, after onCreateView. If the view model does not exist yet,
     * using it here creates it.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(ProcessingEvent.OnProcessSubscription)
    }

    companion object {

        fun newInstance(symeLixArgument: SymeLixArgument) =
            SymeLixProcessingFragment().apply {
                arguments = Bundle().apply {
                    // Must match the key read by the lazy property above.
                    putParcelable("KEY_ENTRY_POINT", symeLixArgument)
                }
            }
    }
}
