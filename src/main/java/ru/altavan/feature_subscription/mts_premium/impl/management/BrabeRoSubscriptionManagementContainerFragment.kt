/*
 * Hosts the management screen for one subscription in a ComposeView and drives a
 * SubscriptionManagementViewModel with SubscriptionAction events. newInstance puts the id in the
 * fragment arguments, and Koin receives it as the view model's parameter. onCreate sends three
 * init events in order and then registers result listeners. Each resume asks for the default card.
 * Each card-changed or card-deleted result asks for it again with forceUpdate set.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import brabero.management.view.BrabeRoSubscriptionManagementScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import app.subscription2.SubscriptionAction
import app.subscription2.SubscriptionManagementViewModel
import modifiers.screenTag

internal class BrabeRoSubscriptionManagementContainerFragment : BaseFragment(), KoinComponent {

    // Reads the required subscription id from the fragment arguments
    private val subscriptionId: String by lazy {
        // A missing or non-String argument becomes null here, so requireNotNull throws
        // IllegalArgumentException with the key as its message.
        val value = arguments?.get("KEY_SUBSCRIPTION_ID") as? String
        requireNotNull(value) { "KEY_SUBSCRIPTION_ID" }
    }
    /**
     * The parameter lambda reads subscriptionId only when the view model is first created, so the
     * arguments must be set before that.
     */
    private val viewModel: SubscriptionManagementViewModel by viewModel { parametersOf(subscriptionId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleEvent(SubscriptionAction.OnInitSubscriptionManagement)
        viewModel.handleEvent(SubscriptionAction.OnInitObservers)
        viewModel.handleEvent(SubscriptionAction.OnSendAppMetricaViewEvent)
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Box(
                    modifier = Modifier.screenTag("MtsSubscriptionManagementScreen")
                ) {
                    BrabeRoSubscriptionManagementScreen(
                        fragment = this@BrabeRoSubscriptionManagementContainerFragment,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(SubscriptionAction.OnFetchDefaultCard())
    }

    private fun registerResultListeners() {
        // Registering on the activity's fragment manager lets results set by other screens there
        // reach this fragment, which acts as lifecycle owner and gets them while at least started.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_CHANGED_RESULT",
            this
        ) { _, _ ->
            viewModel.handleEvent(SubscriptionAction.OnFetchDefaultCard(forceUpdate = true))
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "CARD_DELETED_RESULT",
            this
        ) { _, _ ->
            viewModel.handleEvent(SubscriptionAction.OnFetchDefaultCard(forceUpdate = true))
        }
    }

    companion object {
        fun newInstance(subscriptionId: String): BrabeRoSubscriptionManagementContainerFragment {
            return BrabeRoSubscriptionManagementContainerFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_SUBSCRIPTION_ID", subscriptionId)
                }
            }
        }
    }
}
