/*
 * Shows the offline mode detail Compose screen inside a fragment. newInstance puts the identifier
 * into the arguments bundle. The identifier is read lazily from there and passed as a Koin
 * parameter when the SubscriptionState view model is created. onCreateView then gives this
 * fragment and that view model to OfflineModeDetailScreen.
 */
package ru.altavan.app.offline.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.offline.OfflineModeDetailScreen
import app.offline.SubscriptionState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Контейнер фрагмент, который открывает [OfflineModeDetailScreen] как экран
 */
class OfflineModeDetailContainerFragment : Fragment() {

    companion object {
        private const val ARG_IDENTIFIER = "identifier"
        /**
         * Create the fragment through this factory so the identifier is kept in arguments, which
         * Android restores when it recreates the fragment.
         */
        fun newInstance(identifier: String) = OfflineModeDetailContainerFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_IDENTIFIER, identifier)
            }
        }
    }

    // Falls back to an empty string when the argument is absent or not a String
    private val identifier by lazy { arguments?.get(ARG_IDENTIFIER) as? String ?: "" }

    /**
     * Koin builds this view model on first access, which is when the identifier is first read.
     */
    private val viewModel: SubscriptionState by viewModel { parametersOf(identifier) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                OfflineModeDetailScreen(
                    fragment = this@OfflineModeDetailContainerFragment,
                    viewModel = viewModel,
                )
            }
        }
    }
}
