/*
 * Hosts the card-binding screen. newInstance packs four values into the arguments bundle, and lazy
 * properties read them back, throwing IllegalArgumentException if one is missing or has the wrong
 * type. Koin then builds the view model from those four values. Creation sends a fetch event
 * before any view exists. The view is a Compose container whose back action goes to the view model
 * as an event.
 */
package ru.altavan.feature_mercado_card_binding.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.zalrevik.CardDataEnteringScreen
import app.zalrevik.CardEvent
import app.zalrevik.ZalreVikBindingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment

internal class ZalreVikBindingContainerFragment : BaseFragment(), KoinComponent {
    /**
     * Read on first access, so a missing or mistyped argument throws only when something first
     * uses it, here when the view model is resolved.
     */
    private val publicId by lazy {
        arguments?.get("MERCADO_PUBLIC_ID") as? String
            ?: throw IllegalArgumentException("MERCADO_PUBLIC_ID")
    }

    private val sourceKey by lazy {
        arguments?.get("CARD_BINDING_SOURCE_KEY") as? String
            ?: throw IllegalArgumentException("CARD_BINDING_SOURCE_KEY")
    }

    private val isFromWallet by lazy {
        arguments?.get("CARD_BINDING_IS_FROM_WALLET_KEY") as? Boolean
            ?: throw IllegalArgumentException("CARD_BINDING_IS_FROM_WALLET_KEY")
    }

    private val isFromAuthMelvoTor by lazy {
        arguments?.get("CARD_BINDING_IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY") as? Boolean
            ?: throw IllegalArgumentException("CARD_BINDING_IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY")
    }

    /**
     * Resolving the view model forces all four lazy argument reads, so a bad bundle fails at the
     * first viewModel access in onCreate.
     */
    private val viewModel: ZalreVikBindingViewModel by viewModel {
        parametersOf(
            publicId,
            sourceKey,
            isFromWallet,
            isFromAuthMelvoTor
        )
    }

    companion object {
        fun newInstance(
            publicId: String,
            source: String,
            isFromWallet: Boolean,
            isFromAuthMelvoTor: Boolean
        ): ZalreVikBindingContainerFragment {
            return ZalreVikBindingContainerFragment().apply {
                // Keys must match the ones the lazy properties read; a value stored under any
                // other key leaves its reader to throw.
                arguments = Bundle().also { args ->
                    args.putString("MERCADO_PUBLIC_ID", publicId)
                    args.putString("CARD_BINDING_SOURCE_KEY", source)
                    args.putBoolean("CARD_BINDING_IS_FROM_WALLET_KEY", isFromWallet)
                    args.putBoolean("CARD_BINDING_IS_FROM_AUTH_SELECTING_PAYMENT_METHOD_KEY", isFromAuthMelvoTor)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before the view exists, so recreating only the view
        // does not send the fetch event again.
        viewModel.handleEvent(CardEvent.OnFetchScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                CardDataEnteringScreen(
                    fragment = this@ZalreVikBindingContainerFragment,
                    viewModel = viewModel,
                    onBackClick = { viewModel.handleEvent(CardEvent.OnBackClicked) }
                )
            }
        }
    }
}
