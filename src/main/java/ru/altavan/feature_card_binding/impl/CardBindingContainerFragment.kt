/*
 * Hosts the card-binding Compose screen in a fragment and turns lifecycle, back presses and 3-D
 * Secure callbacks into BindingScreenEvent calls on AddCardViewModel. newInstance writes both
 * arguments, the lazy properties read them back, and Koin passes them to the view model, so a
 * fragment built without newInstance throws on first view model access.
 */
package ru.altavan.feature_card_binding.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.cardbinding.ui.AddCardViewModel
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardDataEnteringScreen
import app.cardbinding3.AuthorizationListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment

internal class CardBindingContainerFragment : BaseFragment(), KoinComponent, AuthorizationListener{

    /**
     * Read lazily on first view model access; a missing or wrongly typed argument throws
     * IllegalArgumentException carrying the key name.
     */
    private val source by lazy { arguments?.get(SOURCE_KEY) as? String ?: throw IllegalArgumentException(SOURCE_KEY) }
    private val isFromAuthMelvoTor by lazy { arguments?.get(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY) as? Boolean ?: throw IllegalArgumentException(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY)}

    /**
     * Koin resolves the view model with the source and flag as parameters, which forces both lazy
     * argument reads.
     */
    private val viewModel by viewModel<AddCardViewModel> {
        parametersOf(source, isFromAuthMelvoTor)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            CardDataEnteringScreen(
                fragment = this@CardBindingContainerFragment,
                viewModel = viewModel,
                onBackClick = { viewModel.handleEvent(BindingScreenEvent.BackClicked) }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate, before onCreateView, with the hosting activity passed along.
        viewModel.handleEvent(BindingScreenEvent.LoadBindingScreen(requireActivity()))
    }

    /**
     * The 3-D Secure md and paRes values reach the view model unchanged; failures carry a possibly
     * null error text.
     */
    override fun onAuthorizationCompleted(md: String, paRes: String) {
        viewModel.handleEvent(BindingScreenEvent.ThreeDsResult(md, paRes))
    }

    override fun onAuthorizationFailed(error: String?) {
        viewModel.handleEvent(BindingScreenEvent.ThreeDsError(error))
    }

    companion object {
        private const val SOURCE_KEY = "CARD_BINDING_SOURCE_KEY"
        private const val IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY = "CARD_BINDING_IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY"
        fun newInstance(source: String, isFromAuthMelvoTor: Boolean) =
            CardBindingContainerFragment().apply {
                arguments = Bundle().apply {
                    putString(SOURCE_KEY, source)
                    putBoolean(IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY, isFromAuthMelvoTor) }
            }
    }
}
