/*
 * Hosts the purchase-processing screen. newInstance stores the subscription id, processing type,
 * subscription type, and the optional scenario and duration in the arguments bundle. Lazy
 * properties read these values back and pass them, in that order, to the Koin-provided
 * PurchaseProcessingViewModel. The view is a ComposeView that renders purchaseProcessingScreen
 * with that view model inside ComposableHost. Every onResume sends OnProcessSubscription to the
 * view model.
 */
package ru.altavan.feature_subscription.impl.presentation.purchase_processing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import subscription.api.ProcessingType
import composeRuntime.ComposableHost

class PurchaseProcessingContainerFragment : BaseFragment(), KoinComponent {
    companion object {

        /**
         * These bundle keys must match the keys the lazy properties below read. Scenario and
         * duration may be null, and the lazy properties then read them back as null.
         */
        fun newInstance(
            processingType: ProcessingType,
            subscriptionId: String,
            subscriptionType: String,
            purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
            durationPeriod: DurationPeriod?
        ) = PurchaseProcessingContainerFragment().apply {
            arguments = Bundle().apply {
                putString("KEY_SUBSCRIPTION_ID", subscriptionId)
                putSerializable("KEY_PROCESSING_TYPE", processingType)
                putString("KEY_SUBSCRIPTION_TYPE", subscriptionType)
                putSerializable("KEY_PURCHASE_SCENARIO", purchaseScenario)
                putParcelable("KEY_DURATION_PERIOD", durationPeriod)
            }
        }
    }

    /**
     * This argument is required: a missing or non-String value throws IllegalArgumentException on
     * first access, which happens when the view model is built.
     */
    private val subscriptionId by lazy {
        arguments?.get("KEY_SUBSCRIPTION_ID") as? String
            ?: throw IllegalArgumentException("KEY_SUBSCRIPTION_ID")
    }

    private val processingType by lazy {
        arguments?.get("KEY_PROCESSING_TYPE") as? ProcessingType
            ?: throw IllegalArgumentException("KEY_PROCESSING_TYPE")
    }

    private val subscriptionType by lazy {
        arguments?.get("KEY_SUBSCRIPTION_TYPE") as? String
            ?: throw IllegalArgumentException("KEY_SUBSCRIPTION_TYPE")
    }

    /**
     * Optional: this is null when the argument is absent or has another type.
     */
    private val purchaseScenario by lazy {
        arguments?.get("KEY_PURCHASE_SCENARIO") as? SubscriptionBuyRequestBody.PurchaseScenario
    }

    private val durationPeriod by lazy {
        arguments?.get("KEY_DURATION_PERIOD") as? DurationPeriod
    }

    /**
     * parametersOf is positional, so the view model's Koin definition must expect the values in
     * exactly this order.
     */
    private val viewModel: PurchaseProcessingViewModel by viewModel {
        parametersOf(
            subscriptionId,
            processingType,
            subscriptionType,
            purchaseScenario,
            durationPeriod
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                buildScreenContent(this@PurchaseProcessingContainerFragment)
            }
        }
    }

    /**
     * This runs on every resume, including a return from another screen, so processing can be
     * requested more than once per fragment instance.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(PurchaseProcessingIntent.OnProcessSubscription)
    }

    @Composable
    private fun buildScreenContent(fragment: PurchaseProcessingContainerFragment) {
        ComposableHost { buildViewModelContent(fragment) }
    }

    @Composable
    private fun buildViewModelContent(fragment: PurchaseProcessingContainerFragment) {
        purchaseProcessingScreen(fragment.viewModel, fragment)
    }
}
