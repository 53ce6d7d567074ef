/*
 * Hosts the Compose receipts screen for a single subscription in a fragment. The subscription id
 * comes from the fragment arguments and is passed to Koin as the parameter for the view model.
 * onCreate sends InitObservers, and onCreateView returns a ComposeView that shows the screen with
 * that same view model, so the observers start before any UI is composed.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_subscription.impl.subscription_receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.receipt.view.SubscriptionReceiptsScreen
import ru.altavan.core_android.api.component.BaseFragment
import subscription.SubscriptionEvent
import subscription.SubscriptionViewModel
import theme.AppTheme
import org.koin.core.component.KoinComponent
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi

class SubscriptionReceiptsContainerFragment :
    BaseFragment(),
    KoinComponent {
    private val subscriptionId: String by lazy {
        // Fails with an IllegalArgumentException whose message is "KEY_SUBSCRIPTION_ID" when the
        // id is missing or is not a String.
        requireNotNull(arguments?.get("KEY_SUBSCRIPTION_ID") as? String) { "KEY_SUBSCRIPTION_ID" }
    }

    // Resolved through Koin with the subscription id as its parameter
    private val viewModel: SubscriptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SubscriptionViewModel::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            { parametersOf(subscriptionId) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access creates the view model and reads subscriptionId, so the arguments must
        // already be set by this point.
        viewModel.onEvent(SubscriptionEvent.InitObservers)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // Because the instance is lazily cached, the composition gets the same view model that
            // received InitObservers.
            setContent {
                AppTheme {
                    SubscriptionReceiptsScreen(this@SubscriptionReceiptsContainerFragment, viewModel)
                }
            }
        }

    companion object {
        /**
         * Writes the id under the key that subscriptionId reads.
         */
        fun newInstance(subscriptionId: String) =
            SubscriptionReceiptsContainerFragment()
                .apply {
                    arguments =
                        Bundle().apply {
                            putString("KEY_SUBSCRIPTION_ID", subscriptionId)
                        }
                }
    }
}
