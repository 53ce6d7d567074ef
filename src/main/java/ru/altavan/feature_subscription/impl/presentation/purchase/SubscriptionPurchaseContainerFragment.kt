/*
 * Hosts the subscription purchase screen in a fragment. newInstance stores the chosen tier and
 * purchase scenario in the arguments bundle. The lazy properties read them back and hand them to
 * Koin as parameters when SubscriptionBuyViewModel is first created. The view is a ComposeView
 * rendering SubscriptionPurchaseScreen, and every resume sends SendInitialActions to the view
 * model.
 */
package ru.altavan.feature_subscription.impl.presentation.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import subscription.purchase.SubscriptionBuyEvent
import subscription.purchase.SubscriptionBuyViewModel
import subscription.purchase.SubscriptionPurchaseScreen
import app.subscription4.SubscriptionTier

class SubscriptionPurchaseContainerFragment : BaseFragment(), KoinComponent {

    /**
     * Kept as Any? and forwarded unchanged to parametersOf; null when arguments or the key are
     * absent.
     */
    private val selectedSubscriptionType: Any? by lazy {
        arguments?.get("KEY_SELECTED_SUBSCRIPTION_TYPE")
    }

    /**
     * The safe cast yields null instead of throwing if the value is missing or of another type.
     */
    private val purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario? by lazy {
        arguments?.get("KEY_PURCHASE_SCENARIO") as? SubscriptionBuyRequestBody.PurchaseScenario
    }

    /**
     * This lambda runs when Koin creates the view model, and the parameters are passed in the
     * order tier, then scenario.
     */
    private val viewModel by viewModel<SubscriptionBuyViewModel> {
        parametersOf(selectedSubscriptionType, purchaseScenario)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    // Closing goes through the activity's back dispatcher, so any registered back
                    // callbacks handle it first.
                    SubscriptionPurchaseScreen(
                        fragment = this@SubscriptionPurchaseContainerFragment,
                        viewModel = viewModel,
                        onCloseClick = { requireActivity().onBackPressedDispatcher.onBackPressed() }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on each resume, not only the first, so returning to this fragment repeats the
        // initial actions.
        viewModel.handleEvent(SubscriptionBuyEvent.SendInitialActions)
    }

    companion object {
        fun newInstance(
            selectedSubscriptionType: SubscriptionTier?,
            purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?
        ): SubscriptionPurchaseContainerFragment {
            return SubscriptionPurchaseContainerFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read by the lazy properties above; either
                    // value may be null.
                    putSerializable("KEY_SELECTED_SUBSCRIPTION_TYPE", selectedSubscriptionType)
                    putSerializable("KEY_PURCHASE_SCENARIO", purchaseScenario)
                }
            }
        }
    }
}
