/*
 * Hosts the subscription management Compose screen in a fragment and turns fragment-level events
 * into view model actions. The subscription id goes into the arguments through the companion
 * factory, is read lazily and handed to the Koin-provided view model as a parameter. onCreate
 * starts the data load and observers, then registers result listeners; card results and each
 * resume refetch the default card, the frozen sheet result sets auto-renewal, and subscription
 * changes become period-change actions.
 */
package ru.altavan.feature_subscription.impl.presentation.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_android.api.component.BaseFragment
import subscription.management.SubscriptionAction
import subscription.management.SubscriptionManagementScreen
import subscription.management.SubscriptionManagementViewModel
import app.subscription.routing.SubscriptionSelectionListener

class SubscriptionManagementContainerFragment :
    BaseFragment(),
    KoinComponent,
    SubscriptionSelectionListener {

    /**
     * Being lazy, a missing or non-string id throws only on first use, which is when the view
     * model is first built in onCreate.
     */
    private val subscriptionId: String by lazy {
        arguments?.get("KEY_SUBSCRIPTION_ID") as? String
            ?: throw IllegalArgumentException("KEY_SUBSCRIPTION_ID")
    }

    /**
     * parametersOf supplies the subscription id to the view model definition resolved by Koin.
     */
    private val viewModel: SubscriptionManagementViewModel by viewModel<SubscriptionManagementViewModel> {
        parametersOf(subscriptionId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first viewModel access here creates the view model; FetchData is sent before
        // OnInitObservers.
        with(viewModel) {
            handleEvent(SubscriptionAction.FetchData)
            handleEvent(SubscriptionAction.OnInitObservers)
        }
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                SubscriptionManagementScreen(
                    fragment = this@SubscriptionManagementContainerFragment,
                    viewModel = viewModel,
                )
            }
        }

    /**
     * Runs on every resume, so a default card changed on another screen is refetched on return.
     */
    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(SubscriptionAction.FetchDefaultCard)
    }

    private fun registerResultListeners() {
        // Listeners sit on the activity's fragment manager, so senders must set results there
        // under these exact keys; this fragment as lifecycle owner limits delivery to its
        // lifecycle.
        with(requireActivity().supportFragmentManager) {
            setFragmentResultListener(
                "CARD_CHANGED_RESULT",
                this@SubscriptionManagementContainerFragment,
                ::onCardChangedResult,
            )
            setFragmentResultListener(
                "CARD_DELETED_RESULT",
                this@SubscriptionManagementContainerFragment,
                ::onCardDeletedResult,
            )
            setFragmentResultListener(
                "FROZEN_SHEET_RESULT_KEY",
                this@SubscriptionManagementContainerFragment,
                ::onFrozenSheetResult,
            )
        }
    }

    private fun onCardChangedResult(requestKey: String, bundle: Bundle) {
        viewModel.handleEvent(SubscriptionAction.FetchDefaultCard)
    }

    private fun onCardDeletedResult(requestKey: String, bundle: Bundle) {
        viewModel.handleEvent(SubscriptionAction.FetchDefaultCard)
    }

    private fun onFrozenSheetResult(requestKey: String, bundle: Bundle) {
        // Bundle.getBoolean returns false when the key is absent, so such a result turns
        // auto-renewal off.
        val autoRenewalEnabled = bundle.getBoolean("FROZEN_AUTO_RENEWAL_RESULT")
        viewModel.handleEvent(SubscriptionAction.OnAutoRenewalCheckChanged(autoRenewalEnabled))
    }

    override fun onSubscriptionChanged(newSubscriptionId: String) {
        viewModel.handleEvent(SubscriptionAction.OnPeriodChanged(newSubscriptionId))
    }

    override fun onPeriodSelected(selectedPeriod: SubscriptionPeriodView) {}

    companion object {
        /**
         * Stores the id under the same key the lazy property reads.
         */
        fun create(subscriptionId: String): SubscriptionManagementContainerFragment {
            return SubscriptionManagementContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_SUBSCRIPTION_ID", subscriptionId)
                }
            }
        }
    }
}
