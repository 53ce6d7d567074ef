/*
 * Hosts the version 2 cancel subscription flow as a Compose screen. newInstance stores the
 * subscription id and tier in the arguments Bundle, and lazy properties read them back on first
 * use. The id is passed to Koin as a parameter for SubscriptionRetentionViewModel. The tier goes
 * straight to CancelSubscriptionFlowV2Screen, which is wrapped in a tagged Box for tests.
 */
package ru.altavan.feature_subscription.impl.presentation.cancel_subscription_flow_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.subscription4.SubscriptionTier
import modifier2.testId
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import subscription.cancel.state.SubscriptionRetentionViewModel
import cancelflow.v2.CancelSubscriptionFlowV2Screen

class CancelSubscriptionFlowV2Fragment : BaseFragment(), KoinComponent {

    /**
     * The value is read once, on first access. If the key is missing or its value is not a String,
     * this throws IllegalArgumentException with the key name as the message.
     */
    private val subscriptionId by lazy { (arguments?.get("subscription_id") as? String) ?: throw IllegalArgumentException("subscription_id") }
    /**
     * This only works if bundleOf accepted SubscriptionTier as a Bundle value type and the cast
     * gets back the same type.
     */
    private val subscriptionType by lazy { (arguments?.get("subscription_type_key") as? SubscriptionTier) ?: throw IllegalArgumentException("subscription_type_key") }

    /**
     * Creating the view model forces the subscriptionId lazy, so a missing id fails here during
     * the first composition.
     */
    private val viewModel: SubscriptionRetentionViewModel by viewModel { parametersOf(subscriptionId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ComposeView(requireContext()).apply {
            setContent {
                // The Box only attaches CONTENT_TAG so tests can find the screen's root.
                Box(
                    modifier = Modifier.testId(CONTENT_TAG)
                ) {
                    CancelSubscriptionFlowV2Screen(
                        fragment = this@CancelSubscriptionFlowV2Fragment,
                        subscriptionType = subscriptionType,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    companion object {

        private const val CONTENT_TAG = "CancelSubscriptionFlowV2Fragment"

        /**
         * These keys must match the ones the lazy properties read, or the first access throws.
         */
        fun newInstance(subscriptionId: String, subscriptionType: SubscriptionTier): CancelSubscriptionFlowV2Fragment {
            return CancelSubscriptionFlowV2Fragment().apply {
                arguments = bundleOf(
                    "subscription_id" to subscriptionId,
                    "subscription_type_key" to subscriptionType
                )
            }
        }
    }

}
