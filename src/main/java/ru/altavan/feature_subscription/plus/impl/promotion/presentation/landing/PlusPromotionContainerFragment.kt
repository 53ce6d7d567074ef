/*
 * Hosts the subscription promotion landing screen in Compose. newInstance packs an entry point and
 * a period into the fragment arguments, and lazy properties read them back. Koin builds
 * PlusPromotionViewModel with both values as parameters. onCreate sends the fetch and observer
 * events, and onCreateView hands the same view model to PlusPromotionScreen.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.promotion.view.PlusPromotionScreen
import ru.altavan.base_subscriptions.api.entity.SubscriptionPromoLandingEntryPoint
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.core_entities.DurationPeriod

class PlusPromotionContainerFragment : BaseFragment() {

    private val entryPoint by lazy {
        // The as? cast yields null when the key is absent or holds another type, so the view model
        // then receives a null entry point.
        arguments?.get(KEY_ENTRY_POINT) as? SubscriptionPromoLandingEntryPoint
    }
    private val period by lazy {
        arguments?.get(KEY_PERIOD) as? DurationPeriod
    }
    /**
     * Parameters go in the order entry point, then period. The lambda runs when the view model is
     * first resolved, after the arguments are set.
     */
    private val viewModel by viewModel<PlusPromotionViewModel>(
        parameters = {
            parametersOf(
                entryPoint,
                period
            )
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fetch event is sent before the observer event, and each call to onCreate sends both.
        viewModel.onEvent(PromotionEvent.OnFetchData)
        viewModel.onEvent(PromotionEvent.OnInitObservers)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                PlusPromotionScreen(
                    this@PlusPromotionContainerFragment,
                    viewModel = viewModel,
                )
            }
        }
    }

    companion object {
        private const val KEY_ENTRY_POINT = "KEY_ENTRY_POINT"
        private const val KEY_PERIOD = "KEY_PERIOD"

        fun newInstance(
            entryPoint: SubscriptionPromoLandingEntryPoint?,
            periodType: DurationPeriod?,
        ) = PlusPromotionContainerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_ENTRY_POINT, entryPoint)
                // The period is stored as a Parcelable while the entry point is Serializable. Both
                // are read back with the untyped get and a cast.
                putParcelable(KEY_PERIOD, periodType)
            }
        }
    }
}
