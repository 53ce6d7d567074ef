/*
 * Hosts the eMongolia verification screen as a Compose view inside a fragment. newInstance puts
 * the argument into the bundle, the lazy argument property reads it back, and Koin builds the view
 * model with it as a parameter. The screen gets that view model and the activity's fragment
 * manager, and each resume is forwarded to the view model as an event.
 */
package ru.altavan.feature_connect_emongolia.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument
import connect2.ConnectEMongoliaScreen
import theme.AppTheme as KampTheme
import connect.verification.EMongoliaVerificationViewModel
import connect.verification.VerificationEvent

internal class ConnectEMongoliaFragment : BaseFragment() {

    private val viewModel: EMongoliaVerificationViewModel by viewModel {
        // The argument is resolved lazily on first view-model access, so the bundle is read only
        // once the fragment's arguments are in place.
        parametersOf(argument)
    }

    // Falls back to an empty argument when the bundle holds none of the expected type
    private val argument: ConnectEMongoliaArgument by lazy {
        val value = arguments?.get(CONNECT_E_MONGOLIA_ARGUMENT) as? ConnectEMongoliaArgument
            ?: ConnectEMongoliaArgument()
        requireNotNull(value) { CONNECT_E_MONGOLIA_ARGUMENT }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                KampTheme {
                    ConnectEMongoliaScreen(
                        fragmentManager = requireActivity().supportFragmentManager,
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(VerificationEvent.OnResume)
    }

    companion object {
        private const val CONNECT_E_MONGOLIA_ARGUMENT = "CONNECT_E_MONGOLIA_ARGUMENT"

        fun newInstance(argument: ConnectEMongoliaArgument) = ConnectEMongoliaFragment().apply {
            arguments = Bundle().apply {
                // Same key that the argument property reads back from the bundle.
                putParcelable(CONNECT_E_MONGOLIA_ARGUMENT, argument)
            }
        }
    }

}
